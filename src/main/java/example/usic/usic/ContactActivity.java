/*
 * Shows a contact form with name, phone, email and message fields, and posts it to a server. The
 * click handler reads the fields into shared strings and checks them in a fixed order. Only when
 * every check passes does SendDataToServer start an AsyncTask that sends a URL-encoded POST in the
 * background. A Toast reports the outcome, while the activity restarts itself so the form is blank
 * again.
 */
package example.usic.usic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ContactActivity extends Activity {
	
	EditText editTextName,editTextPh,editTextEmail,editTextMsg;
	Button buttonSubmit;
	/**
	 * Filled from the form on each click and passed by value to SendDataToServer.
	 */
	String GetName,GetPh,GetEmail,GetMsg;

	 /**
	  * The server base comes from the "usic.server" system property, or from the default when it
	  * is unset, and the contact script path is appended.
	  */
	 String DataParseUrl = System.getProperty("usic.server", "http://203.0.113.18") + "/Android/contactinsert.php";

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Inflating the layout first is what lets the findViewById casts below find the views.
	        setContentView(R.layout.contact);
	        editTextName = (EditText)findViewById(R.id.editText1);
	        editTextPh = (EditText) findViewById(R.id.editText2);
	        editTextEmail = (EditText) findViewById(R.id.editText3);
	        editTextMsg = (EditText) findViewById(R.id.editText4);
	        buttonSubmit=(Button)findViewById(R.id.button1);
	       
	        
        
        //Adding Click Listener on button
        buttonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
					// Loads all four fields into the shared strings before the checks below run.
					GetDataFromEditText();
					 
 		            // Getting Values From EditText
 	                 GetName = editTextName.getText().toString();
 	                 GetPh = editTextPh.getText().toString();
 	                 GetEmail = editTextEmail.getText().toString();
 	                 GetMsg = editTextMsg.getText().toString();
 	                
 	                 
 	                 //Validation Section
 		                 if(GetName.length()==0)
 		                 {
 		                	 	// The checks are an else-if chain, so only the first invalid field
 		                	 	// is focused and marked. An empty field gets the empty message
 		                	 	// before any format rule runs.
 		                	 	editTextName.requestFocus();
 		                	 	editTextName.setError("Field cannot be empty");
 		                 }
 	          
 		                 else if (!GetName.matches("[a-zA-Z ]+"))
 		                 {
 		                	 	// Only letters and spaces pass, so a name such as "Mary-Ann" is
 		                	 	// rejected for its hyphen.
 		                	 	editTextName.requestFocus();
 		                	 	editTextName.setError("Please enter alphabetical characters");
 		                 }
 		                 else if(GetPh.length()==0)
 		                 {
 		                		editTextPh.requestFocus();
 		                		editTextPh.setError("Field cannot be empty");
 		                 }
 		                 else if (!GetPh.matches("[0-9]+"))
 		                 {
 		                		// At least one digit and nothing else is allowed: "0123456789"
 		                		// passes, while "012-345" fails.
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
 		                	 	editTextEmail.requestFocus();
 		                	 	editTextEmail.setError("Incorrect Pattern");
 		                 }
 		                 
 		                else if(GetMsg.length()==0)
			                 {
				               // Checked last, so a blank message is reported only after name,
				               // phone and email are all valid.
				               editTextMsg.requestFocus();
				               editTextMsg.setError("Field cannot be empty");
			                 }
 		              
 		               else
 		                 {
 			                //Calling Method To Passing EditText Filed Data to Server
 			                SendDataToServer(GetName,GetPh, GetEmail, GetMsg);
 			    			// The request already holds its own copies of the four values, so
 			    			// restarting and finishing here does not change what gets sent.
 			    			Intent intent = new Intent(ContactActivity.this,ContactActivity.class);
 			    			startActivity(intent);
 			    			finish();
 		                 }
			           }
		        
		        });
	        
	       
	}
		 
		/**
		 * getText().toString() returns "" for an empty box, never null, which the length checks
		 * rely on.
		 */
		public void GetDataFromEditText(){
       	
       	// Getting Values From EditText
		 GetName = editTextName.getText().toString();
         GetPh = editTextPh.getText().toString();
         GetEmail = editTextEmail.getText().toString();
         GetMsg = editTextMsg.getText().toString();
       }

		
		/**
		 * The parameters are final so the local task class can capture them, and the method
		 * returns without waiting for the network.
		 */
		public void SendDataToServer(final String name, final String phn, final String email, final String msg){

			class SendPostReqAsyncTask extends AsyncTask<String, Void, String>{

					@Override
					protected String doInBackground(String... params) {

						// The request body is built from the captured parameters under the keys
						// name, phn, email and msg.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("name", name));
						nameValuePairs.add(new BasicNameValuePair("phn", phn));
						nameValuePairs.add(new BasicNameValuePair("email",email));
		            			nameValuePairs.add(new BasicNameValuePair("msg",msg));
			        
					   try
					    {
					    	HttpClient httpClient = new DefaultHttpClient();

					        HttpPost httpPost = new HttpPost(DataParseUrl);

					        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					        // This runs on the AsyncTask worker thread because execute blocks
					        // until the server replies.
					        HttpResponse  httpResponse = httpClient.execute(httpPost);

					        httpResponse.getEntity();

					        httpClient.getConnectionManager().shutdown();


					   }
					     catch (ClientProtocolException e) 
					   {
							// A protocol error and an I/O error both produce the same retry
							// message.
							return "Your message could not be sent. Please check your connection and try again";

					   } 
					   catch (IOException e) 
					   {
							return "Your message could not be sent. Please check your connection and try again";

					   }
				    
					// Any reply without an exception counts as sent, whatever its HTTP status.
					return "Your message sent successfully.We will be in touch soon";

					}
	                    
	            @Override
				protected void onPostExecute(String result) {
	                
	                super.onPostExecute(result);

	                // Runs on the main thread after doInBackground returns, so showing the Toast
	                // here is allowed.
	                Toast.makeText(ContactActivity.this, result, Toast.LENGTH_LONG).show();
	                
	            }
	        }
	        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
	        sendPostReqAsyncTask.execute(name, phn, email,msg);
	
		}
    
    
}
