/*
 * Shows a device complaint form and posts it to a server. When Submit is clicked, the listener
 * copies both spinners and the nine text fields into the shared Get* fields. It then checks them
 * in a fixed order, and any failure stops the submit. Once every check passes, SendDataToServer
 * runs an AsyncTask that sends the values as a URL-encoded POST off the main thread. A Toast then
 * shows the result. Right after starting the task, the activity opens a fresh copy of itself and
 * finishes, which leaves an empty form for the next complaint.
 */
package example.usic.usic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The view references are bound once in onCreate, and every handler after that assumes they are
 * non-null.
 */
public class ComplaintActivity extends Activity {

		Spinner spinnerDevice, spinnerWrnty;
		EditText editTextIssue,editTextName, editTextDesignation,editTextDept,editTextSection, editTextPh, editTextEmail,editTextBrand, editTextModel;
		Button buttonSubmit;
		/**
		 * These fields are filled by the click handler and the two GetData methods, then passed by
		 * value to SendDataToServer, so later edits to the form do not reach a request already
		 * started.
		 */
		String GetDevice,GetIssue, GetName,GetDesignation,GetDept,GetSection, GetPh,  GetEmail, GetWrnty, GetBrand, GetModel;

		 /**
		  * The base address comes from the "usic.server" system property when it is set, and falls
		  * back to the built-in default otherwise; the PHP path is always appended after it.
		  */
		 String DataParseUrl = System.getProperty("usic.server", "http://203.0.113.18") + "/Android/insert.php";

		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // The layout must be inflated before any findViewById call, or those lookups
		        // return null.
		        setContentView(R.layout.complaint);
		        
		        //Assign ID'S to Spinners
		        spinnerDevice = findViewById(R.id.Device);
		        spinnerWrnty = findViewById(R.id.Wrnty);
		        
		        //Assign ID'S to EditText
		        editTextIssue = findViewById(R.id.editText2);
		        editTextName = findViewById(R.id.editText3);
		        editTextDesignation = findViewById(R.id.editText4);
		        editTextDept = findViewById(R.id.editText5);
		        editTextSection = findViewById(R.id.editText6);
		        editTextPh = findViewById(R.id.editText7);
		        editTextEmail = findViewById(R.id.editText8);
		        editTextBrand = findViewById(R.id.editText9);
		        editTextModel = findViewById(R.id.editText10);
		        
		        //Assign ID to Button
		        buttonSubmit=findViewById(R.id.button1);
		       
		        //Adding Click Listener on button
		        buttonSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					
							// The spinners must be read here because the checks below only re-read
							// the text fields, and GetDevice and GetWrnty would otherwise keep
							// their old values.
							GetDataFromEditText();
					        GetDataFromSpinner();
					        
				            // Getting Values From EditText
			              	 GetIssue = editTextIssue.getText().toString();
			                 GetName = editTextName.getText().toString();
			                 GetDesignation = editTextDesignation.getText().toString();
			                 GetDept = editTextDept.getText().toString();
			                 GetSection = editTextSection.getText().toString();
			                 GetPh = editTextPh.getText().toString();
			                 GetEmail = editTextEmail.getText().toString();
			                 GetBrand = editTextBrand.getText().toString();
			                 GetModel = editTextModel.getText().toString();
			                 
			                 
			                 //Validation Section
			                 if(GetIssue.length()==0)
			                 {
			                	 	// The checks form one else-if chain, so only the first failing
			                	 	// field gets focus and an error. Emptiness is checked before
			                	 	// format, so an empty name shows "Field cannot be empty" and
			                	 	// not the alphabet message.
			                	 	editTextIssue.requestFocus();
			                	 	editTextIssue.setError("Field cannot be empty");
			                 }
			                 else if(GetName.length()==0)
			                 {
			                	 	editTextName.requestFocus();
			                	 	editTextName.setError("Field cannot be empty");
			                 }
			                 else if (!GetName.matches("[a-zA-Z ]+"))
			                 {
			                	 	// Letters and spaces only: "John Smith" passes, while "O'Neil"
			                	 	// or "Anna2" fails and blocks the submit.
			                	 	editTextName.requestFocus();
			                	 	editTextName.setError("Please enter alphabetical characters");
			                 }
			                 else if(GetDesignation.length()==0)
			                 {
			                	 	editTextDesignation.requestFocus();
			                	 	editTextDesignation.setError("Field cannot be empty");
			                 }
			                 else if(GetDept.length()==0)
			                 {
	                 				editTextDept.requestFocus();
	                 				editTextDept.setError("Field cannot be empty");
			                 }
			                 else if(GetSection.length()==0)
			                 {
			                		editTextSection.requestFocus();
		               			 	editTextSection.setError("Field cannot be empty");
			                 }
			                 else if(GetPh.length()==0)
			                 {
			                		editTextPh.requestFocus();
			                		editTextPh.setError("Field cannot be empty");
			                 }
			        
			                 else if (!GetPh.matches("[0-9]+"))
			                 {
			                		// Digits only, with at least one required: "9876543210"
			                		// passes, but "+91 98765" fails on the plus and the space.
			                		editTextPh.requestFocus();
			                		editTextPh.setError("Enter a valid phone number");
			                 }
			                 else if(GetEmail.length()==0)
			                 {
			               		editTextEmail.requestFocus();
			               		editTextEmail.setError("Field cannot be empty");
			                 }
			                 else if (!GetEmail.matches("[a-zA-Z0-9._-a-z]+@[a-z]+[.]+[a-z.a-z]+"))
			                 {
			                		// Reached only for a non-empty email that does not match the
			                		// pattern above; this is the only format check the email gets
			                		// before it is sent.
			                		editTextEmail.requestFocus();
			                		editTextEmail.setError("Incorrect Pattern");
			                 }
			                 else if(GetBrand.length()==0)
			                 {
					               editTextBrand.requestFocus();
					               editTextBrand.setError("Field cannot be empty");
			                 }
			                 else if(GetModel.length()==0)
			                 {
				                 editTextModel.requestFocus();
				                 editTextModel.setError("Field cannot be empty");
			                 }
			                 else
			                 {
				                //Calling Method To Passing EditText Filed Data to Server
				                SendDataToServer(GetDevice, GetIssue,GetName,GetDesignation,GetDept,GetSection,GetPh, GetEmail, GetBrand, GetModel, GetWrnty);
				    			// The request is started before this restart, so it already holds
				    			// its own copies of the values. The new instance starts with blank
				    			// fields and default spinner choices.
				    			Intent intent = new Intent(ComplaintActivity.this,ComplaintActivity.class);
				    			startActivity(intent);
				    			finish();
			                 }
				           }
			        
			        });
		       
		}
	
		/**
		 * If a spinner has no selection, getSelectedItem returns null and the toString call
		 * throws, so both spinners need at least one entry.
		 */
		public void GetDataFromSpinner(){
      
			// Get selected values from the spinners
			GetDevice = spinnerDevice.getSelectedItem().toString(); 
			GetWrnty = spinnerWrnty.getSelectedItem().toString();
		}
		 
		/**
		 * Copies the current text of all nine fields into the shared fields. Empty boxes give
		 * empty strings, never null, so the length checks that follow are safe to call.
		 */
		public void GetDataFromEditText(){
        	
        	// Getting Values From EditText
	        GetIssue = editTextIssue.getText().toString();
	        GetName = editTextName.getText().toString();
	        GetDesignation = editTextDesignation.getText().toString();
	        GetDept = editTextDept.getText().toString();
	        GetSection = editTextSection.getText().toString();
	        GetPh = editTextPh.getText().toString();
	        GetEmail = editTextEmail.getText().toString();
	        GetBrand = editTextBrand.getText().toString();
	        GetModel = editTextModel.getText().toString();
        }

		
		/**
		 * Every argument is final so the local task class can capture it. The method returns as
		 * soon as the task is queued and does not wait for the server.
		 */
		public void SendDataToServer(final String device, final String issue, final String name, final String desgn, final String dept, final String section, final String phn, final String email, final String brand, final String model, final String wrnty){

			class SendPostReqAsyncTask extends AsyncTask<String, Void, String>{

					@Override
					protected String doInBackground(String... params) {

						// The keys are the form field names the POST sends. The eleven pairs are
						// built from the captured parameters, not from the varargs.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("device",device));
						nameValuePairs.add(new BasicNameValuePair("issue",issue));
						nameValuePairs.add(new BasicNameValuePair("name", name));
						nameValuePairs.add(new BasicNameValuePair("desgn", desgn));
						nameValuePairs.add(new BasicNameValuePair("dept", dept));
						nameValuePairs.add(new BasicNameValuePair("section", section));
						nameValuePairs.add(new BasicNameValuePair("phn", phn));
						nameValuePairs.add(new BasicNameValuePair("email",email));
						nameValuePairs.add(new BasicNameValuePair("brand",brand));
						nameValuePairs.add(new BasicNameValuePair("model",model));
			            nameValuePairs.add(new BasicNameValuePair("wrnty",wrnty));
			        
					   try
					    {
					    	HttpClient httpClient = new DefaultHttpClient();

					        HttpPost httpPost = new HttpPost(DataParseUrl);

					        // UrlEncodedFormEntity escapes each value, so spaces and symbols in an
					        // issue text reach the body in encoded form.
					        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					        // This blocks until the server answers, which is why it runs inside
					        // doInBackground and not on the UI thread.
					        HttpResponse  httpResponse = httpClient.execute(httpPost);

					        httpResponse.getEntity();

					        // Shutting down the connection manager releases the connection this
					        // per-call client opened.
					        httpClient.getConnectionManager().shutdown();


					   }
					     catch (ClientProtocolException e) 
					   {
							// A protocol error and an I/O failure both give the same retry message
							// to the user.
							return "Complaint not registered. Please check your connection and try again";

					   } 
					   catch (IOException e) 
					   {
							return "Complaint not registered. Please check your connection and try again";

					   }
				    
					// Any response that arrives without an exception is reported as success,
					// whatever its HTTP status code.
					return "Complaint Registered Successfully.Please check your mail for complaint status";

					}
	                    
	            @Override
				protected void onPostExecute(String result) {
	                
	                super.onPostExecute(result);

	                // onPostExecute runs on the main thread, so the Toast can be shown directly
	                // with the string doInBackground returned.
	                Toast.makeText(ComplaintActivity.this, result, Toast.LENGTH_LONG).show();
	                
	            }
	        }
	        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
	        // The strings passed to execute go to doInBackground as params, but the request body
	        // is built from the captured values.
	        sendPostReqAsyncTask.execute(device, issue, name, desgn,dept, section,phn,email,brand,model,wrnty);
	
		}   
}
