/*
 * Shows and saves the settings screen for a worker and the employer company, and links the device
 * to a web account. onCreateView builds a two-page flipper for worker details and company details,
 * fills it from MainActivity.helper, and wires buttons that write the values back. The connect
 * button runs Verbinden, which registers the device with the company ID and worker details. On
 * success Verbinden stores the company ID and starts GetInfo, which downloads the company record,
 * its logo, the client list and the material list into the local database. Worker photos arrive
 * through onActivityResult and are kept as Base64 strings, and the SQL helpers below insert and
 * count KLANTEN and MATERIAAL rows.
 */
package nl.caltador.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.slidinglayer.SlidingLayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;
import nl.caltador.data.Base64WorkerTask;
import nl.caltador.data.FileWorkerTask;
import nl.caltador.data.Helper;
import nl.caltador.data.UrlManager;
import nl.caltador.objects.Customer;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Material;
import nl.caltador.objects.PushHelper;
import nl.caltador.objects.Worker;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * State lives in fields that onCreateView fills. The two AsyncTask inner classes read and update
 * these fields in their pre and post steps, which run on the UI thread.
 */
public class InstellingenView extends SherlockFragment  {

	
	/**
	 * Set to true after a successful registration in Verbinden and again after a successful
	 * download in GetInfo.
	 */
	boolean registered;
    Button verbinden_button;
    SlidingLayer mSlidingLayerVerbinden;
    TextView textViewHelpText;
    /**
     * Bound in onCreateView. The company fields are filled from the stored customer by
     * updateWerkgeverFields and read back by the save button. Verbinden reads CUID both when
     * building the request and again when the result arrives.
     */
    EditText CUID,naam,adres,postcode,plaats,telefoon,email,website,werkbonmailto,employee_email;
    String deviceId;
    EditText voornaam,achternaam,nummer;
    private static final String LOG = "DatabaseHelper";
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell a gallery pick
     * from a camera capture.
     */
    private static final int SELECT_PHOTO = 100;
	private static final int CAPTURE_IMAGE_CALLBACK = 200;
    /**
     * Holds the last bitmap decoded in onActivityResult, at a quarter of the source size, and is
     * returned by getPhoto.
     */
    private Bitmap photo;
    ImageView companylogo;
    ViewFlipper flipper;
    /**
     * Read by initInstellingenLayer to choose the sliding layer's shadow and offset.
     */
    private boolean mShowShadow, mShowOffset;
    /**
     * Result of the last saveLogo call. It keeps its previous value when a download finishes with
     * a size mismatch or a malformed URL.
     */
    String filepath; 
    /**
     * Root view from onCreateView, kept so click handlers and onActivityResult can find child
     * views after creation has returned.
     */
    View ins_view;
    @Override
    public void onResume() {
        // Re-marks entry 2 of the MainActivity side menu as checked each time the fragment comes
        // back. Any failure in that chain is swallowed, so resuming never fails because of it.
        super.onResume();		
        try {
        	((MainActivity)this.getActivity()).getMenu().getListView().setItemChecked(2, true);
        }
        catch(Exception e) { }
    }
    
    
    Handler handler;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle saveInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.instellingen_frame, container, false);      
        // Child 0 of the flipper is the worker page and child 1 is the company page, as the page
        // buttons below show.
        flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        final Button bedrijfgegevens = (Button) view.findViewById(R.id.instellingen_bedrijfsgegevens_button);
        bedrijfgegevens.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				  // The typed worker fields are saved first, so the check below sees what is on
				  // screen rather than an older stored worker.
				  updateWorker(ins_view);
			      Worker w = MainActivity.helper.getWorker();
	        	  // All three worker fields must be non-empty before the company page opens.
	        	  // Otherwise a non-cancelable dialog asks for them and the page stays where it
	        	  // is.
	        	  if((!w.getEmployeeName().equals(""))&&(!w.getEmployeeLastname().equals(""))&&(!w.getEmployeeNr().equals(""))){
	        		  flipper.setDisplayedChild(1);
	        	  }
	        	  else {
	    				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
	    				alertDialogBuilder.setTitle("Medewerker gegevens ontbreken!");
	    				// set dialog message
	    				alertDialogBuilder
	    					.setMessage("Vul eerst voornaam, achternaam en medewerkersnummer in!")
	    					.setCancelable(false)
	    					.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,int id) {
	    							dialog.dismiss();
	    						}
	    					  });
	    				// create alert dialog
	    				AlertDialog alertDialog = alertDialogBuilder.create();
	    				// show it
	    				alertDialog.show();
	        	  }
			}
        	
        });
        naam = (EditText) view.findViewById(R.id.editTextNaam);
        adres = (EditText) view.findViewById(R.id.editTextAdres);
        postcode = (EditText) view.findViewById(R.id.editTextPostcode);
        plaats = (EditText) view.findViewById(R.id.editTextPlaats);
        telefoon = (EditText) view.findViewById(R.id.editTextTelefoon);
        email = (EditText) view.findViewById(R.id.editTextEmail);
        website = (EditText) view.findViewById(R.id.editTextWebsite);
        werkbonmailto = (EditText) view.findViewById(R.id.editTextMailenNaarInstellingen);
        textViewHelpText = (TextView) view.findViewById(R.id.textViewHelpText);
        // Help text for the connect layer comes from the verbindenText string resource.
        textViewHelpText.setText(getText(R.string.verbindenText));
        
        
        //e-mail adres medewerker
        employee_email = (EditText) view.findViewById(R.id.editMedewerkerEmail);
        // Passing null reads the stored employee email. The text watcher below passes text to
        // store it.
        employee_email.setText(Helper.employeeEmail(getActivity(), null));
        employee_email.addTextChangedListener(new TextWatcher(){
		    public void afterTextChanged(Editable s) {
		    }
		    public void beforeTextChanged(CharSequence s, int start, 
		            int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start, 
		            int before, int count){
		    	// Each change is stored at once, so this field needs no save button.
		    	Helper.employeeEmail(getActivity(), s.toString());
		    }
		});
        
        
        
        final Button gegevensmedewerker = (Button) view.findViewById(R.id.instellingen_gegevens_button);
        gegevensmedewerker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the worker page with no checks.
				flipper.setDisplayedChild(0);
			}
        	
        });
        
        final Button instellingen_web_account_top = (Button) view.findViewById(R.id.instellingen_web_account_top);
        instellingen_web_account_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same save-then-check as the company button. Only when it passes does the
				// connect layer slide open.
				updateWorker(ins_view);
				Worker w = MainActivity.helper.getWorker();
        	  if((!w.getEmployeeName().equals(""))&&(!w.getEmployeeLastname().equals(""))&&(!w.getEmployeeNr().equals(""))){
        		  flipper.setDisplayedChild(1);
        		    mSlidingLayerVerbinden.openLayer(true);
        		    // A stored, non-empty company ID is shown in CUID. Otherwise only a hint is
        		    // set, so the field keeps whatever text it already had.
        		    if((MainActivity.helper.getBedrijfsID()!=null)&&(!MainActivity.helper.getBedrijfsID().equals(""))){
             		   CUID.setText(MainActivity.helper.getBedrijfsID());
             	   }
             	   else {
             		   CUID.setHint(getString(R.string.bedrijfsidhier));
             	   }
        	  }
        	  else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
 				alertDialogBuilder.setTitle("Medewerker gegevens ontbreken!");
 				alertDialogBuilder
 					.setMessage("Vul eerst voornaam, achternaam en medewerkersnummer in!")
 					.setCancelable(false)
 					.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
 						public void onClick(DialogInterface dialog,int id) {
 							dialog.dismiss();
 						}
 					  });
 				AlertDialog alertDialog = alertDialogBuilder.create();
 				alertDialog.show();
        	  }
			}

	        	});        
        
        TextView UDID = (TextView) view.findViewById(R.id.textViewDeviceId);
        // Shows the stored UDID, with a second line added when UrlManager reports debug mode for
        // this activity.
        UDID.setText("Device UDID: " + MainActivity.helper.getUDID() + ( (UrlManager.isDebug(getActivity()) ) ? "\nDebug ingeschakeld!" : ""));
        
        CUID = (EditText) view.findViewById(R.id.editTextBedrijfid);
        voornaam = (EditText) view.findViewById(R.id.editTextVoornaam);
        achternaam = (EditText) view.findViewById(R.id.editTextAchternaam);
        nummer = (EditText) view.findViewById(R.id.editTextMedewerkersnummer);
        
 
        // CUID is prefilled from the helper here as well, so the field is filled even if the
        // connect layer is never opened through the web-account button.
        CUID.setText(MainActivity.helper.getBedrijfsID());
        
        verbinden_button = (Button) view.findViewById(R.id.verbinden_button);
        verbinden_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // getUDID makes a new id on every press, but setUDID stores only the first one, so
               // the stored id stays the same.
               MainActivity.helper.setUDID(getUDID());
               // Registration starts only when checkInternet returns true; otherwise the press
               // does nothing more after storing the UDID.
               if (((MainActivity)getActivity()).checkInternet()) {
	               Verbinden ver = new Verbinden();
	               // The UDID is read back from the helper after setUDID, so the stored value is
	               // sent and not the one just generated.
	               ver.execute(new String[] {MainActivity.helper.getUDID(), CUID.getText().toString(),voornaam.getText().toString(),achternaam.getText().toString(),nummer.getText().toString()});
               }
            }
        });
        // The button's look reflects whether a company ID is already stored: green "Verbonden"
        // when one is, grey "Verbinden" when it is null or empty.
        if((MainActivity.helper.getBedrijfsID()!=null)&&(!MainActivity.helper.getBedrijfsID().equals(""))) {
        	verbinden_button.setText("Verbonden");
        	verbinden_button.setBackgroundResource(R.drawable.greenbutton_neutral);
        } else {
        	verbinden_button.setText("Verbinden");
        	verbinden_button.setBackgroundResource(R.drawable.greybutton);
        }
        
        
           // Both calls rely on the EditTexts bound above. updateWorker gets the view directly
           // because ins_view is only assigned further down.
           updateWorker(view);
           updateWerkgeverFields(view);
        // The sliding layer must be set up here before the web-account button can open it.
        initInstellingenLayer(view);
        Button foto = (Button) view.findViewById(R.id.MedewerkerFoto);
        foto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickPhoto();
            	
            }
        });        
        Button opslaanbdr = (Button) view.findViewById(R.id.opslaanbedrijfsgegevens);
        opslaanbdr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	
            	// Every company field except website must be filled. A single empty one shows the
            	// "missing data" dialog and nothing is saved.
            	if(naam.getText().toString().equals("")||adres.getText().toString().equals("")||postcode.getText().toString().equals("")||plaats.getText().toString().equals("")||telefoon.getText().toString().equals("")||email.getText().toString().equals("")||werkbonmailto.getText().toString().equals("")) {
            				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            				alertDialogBuilder.setTitle("Bedrijfsgegevens ontbreken!");
            				// set dialog message
            				alertDialogBuilder
            					.setMessage("Vul eerst alle gegevens in!")
            					.setCancelable(false)
            					.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
            						public void onClick(DialogInterface dialog,int id) {
            							dialog.dismiss();
            						}
            					  });
            				// create alert dialog
            				AlertDialog alertDialog = alertDialogBuilder.create();
            				// show it
            				alertDialog.show();
            		}
            	
            	else {
                	// A fresh Customer is built from the fields and replaces the stored one as a
                	// whole.
                	Customer customer = new Customer();
                	customer.setCompany(naam.getText().toString());
                	customer.setAddress(adres.getText().toString());
                	customer.setZipcode(postcode.getText().toString());
                	customer.setCity(plaats.getText().toString());
               	    customer.setPhone(telefoon.getText().toString());
               	    customer.setEmail(email.getText().toString());
               	    customer.setWebsite(website.getText().toString());
               	    customer.setWerkbonmailto(werkbonmailto.getText().toString());
               	    MainActivity.helper.setCustomer(customer);
               	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            		alertDialogBuilder.setTitle("Bedrijfsgegevens opgeslagen!");
            		// set dialog message
            		alertDialogBuilder
            			.setMessage("De gegevens zijn opgeslagen. U kunt nu werkbonnen maken!")
            			.setCancelable(false)
            			.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
            				public void onClick(DialogInterface dialog,int id) {
            					dialog.dismiss();
            				}
            			  });
            		// create alert dialog
            		AlertDialog alertDialog = alertDialogBuilder.create();
            		// show it
            		alertDialog.show();
            	}
            	     	            	
            }
        });
        companylogo = (ImageView) view.findViewById(R.id.instellingen_bedrijfs_logo);
        // A stored logo path is loaded in the background by FileWorkerTask. With no path, or if
        // starting the task throws, the logo view is hidden.
        if(!MainActivity.helper.getLogo().equals("")){
        	try{
        		FileWorkerTask imagetask= new FileWorkerTask(companylogo);
                imagetask.execute(MainActivity.helper.getLogo());
        	} catch (Exception e){
        		companylogo.setVisibility(View.GONE);
        	}
        }
        else {
        	companylogo.setVisibility(View.GONE);
        }
        
        // Assigned last, after all listeners that read ins_view are set; those listeners only run
        // after this method returns.
        ins_view = view;
        
        // The stored worker image is a Base64 string, written by onActivityResult, and is decoded
        // in the background by Base64WorkerTask.
        if(!MainActivity.helper.getWorkerImage().equals("")){
        	
            ImageView image = (ImageView) ins_view.findViewById(R.id.instellingen_worker_images);
        	Base64WorkerTask imagetask= new Base64WorkerTask(image);
        	imagetask.execute(MainActivity.helper.getWorkerImage());
        }
        
        return view;
    }
    
    File f;
    
    public void pickPhoto() {
    	
    	f = new File("logo.png");

    	// A cancelable dialog offers two sources: the positive button starts the camera and the
    	// negative button opens a picker.
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Selecteer methode");
		// set dialog message
		alertDialogBuilder
			.setMessage("Hoe wilt u een foto selecteren?")
			.setCancelable(true)
			.setPositiveButton("Camera",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
 					try{
 						Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
 						// The camera writes its picture to temp.jpg in the external storage root.
 						// The CAPTURE_IMAGE_CALLBACK branch of onActivityResult looks for the file
 						// there by name.
 						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));
 						cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
 						startActivityForResult(cameraIntent, CAPTURE_IMAGE_CALLBACK);
 						} catch(Exception e){
 							// Any failure to start the camera is reported as a long toast instead
 							// of being thrown.
 							Toast.makeText(getActivity(), "Fout bij het opstarten van de camera" , Toast.LENGTH_LONG).show();
 						}
				}
			  }).setNegativeButton("Galerij",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					    Intent intent = new Intent(); 
					    intent.setType("image/*");
					    intent.setAction(Intent.ACTION_GET_CONTENT);
					    // The chooser accepts any image type, and its result returns as
					    // SELECT_PHOTO.
					    startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PHOTO);
					}
			  });
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
    }
    
    /**
     * Returns "ANDR-" followed by an uppercase random UUID. Each call yields a new value of 41
     * characters: 5 for the prefix and 36 for the UUID.
     */
    public String getUDID() {
    	
    	String udid;
    	
    	String randodid = UUID.randomUUID().toString().toUpperCase();
        if ((randodid != null) && (randodid.length() > 0)) {
        	udid = "ANDR-" + randodid;
        } else {
		
			try {
				WifiManager m_wm = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
				// get MAC address
				String m_wlanMacAdd = m_wm.getConnectionInfo().getMacAddress().toUpperCase();
				String withoutspecial = m_wlanMacAdd.replace(":", "");
				
				String part1 = "ANDR";
				String part2 = "DR" + withoutspecial.substring(0,6);
				String part3 = "OID";
				String part4 = withoutspecial.substring(6,12);
				
				udid = part1 + "-" + part2 + "-" +part3 + "-" + part4;
		
			}
			catch (Exception e)
			{
				final TelephonyManager tm = (TelephonyManager) getActivity().getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		
				final String tmDevice, tmSerial, androidId;
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
		
				androidId = ""
				+ android.provider.Settings.Secure.getString(getActivity()
				.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		
				UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		
				udid = deviceUuid.toString().toUpperCase(Locale.US);
			}
        }
        return udid;
    }
    
    public Bitmap getPhoto() {
		return photo;
    }
    
    /**
     * Both branches decode the chosen picture at reduced size, show it in the worker image view
     * and store a compressed Base64 copy through the helper. Any failure in a branch shows a toast
     * and stores nothing further.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
        case SELECT_PHOTO:
            if(resultCode == Activity.RESULT_OK){
                try {
                    Uri selectedImage = imageReturnedIntent.getData();
                    // The content URI is resolved to a file path through the MediaStore DATA
                    // column, because both the decoder and FileWorkerTask below take a path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(
                                       selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    cursor.close();
                    Options options = new Options();
                    // A sample size of 4 decodes every fourth pixel in each direction. For
                    // example, a 2048x1536 image becomes 512x384, which keeps memory and the
                    // stored string small.
                    options.inSampleSize = 4;
                    photo = BitmapFactory.decodeFile(filePath,options);
			          ByteArrayOutputStream baos = new ByteArrayOutputStream();						  
			          // The photo is stored as a JPEG at quality 60, Base64-encoded, instead of a
			          // file path. onCreateView decodes this string back on the next view creation.
			          photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			          String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
				      // The view is filled from the original file in the background, while the
				      // helper gets the reduced JPEG string.
				      ImageView image = (ImageView) ins_view.findViewById(R.id.instellingen_worker_images);
			          FileWorkerTask imagetask= new FileWorkerTask(image);
			          imagetask.execute(filePath);  
				      MainActivity.helper.setWorkerImage(imageEncoded);
                
                }
                catch(Exception e){
                	Toast.makeText(getActivity(), "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
        	    }
                	
            }
            break;
            
    	case CAPTURE_IMAGE_CALLBACK:
    		if(resultCode == Activity.RESULT_OK){
                try {
                	
                	// The camera result carries no path here, so the external storage root is
                	// listed to find the temp.jpg named in pickPhoto.
                	File f = new File(Environment.getExternalStorageDirectory().toString());
                	for (File temp : f.listFiles()) {
                	    if (temp.getName().equals("temp.jpg")) {
                	        f = temp;
                	        break;
                	    }
                	}
                	
	          // The image view loads the file at full path in the background, and the downsampled
	          // copy below is what gets stored.
	          ImageView image = (ImageView) ins_view.findViewById(R.id.instellingen_worker_images);
	          FileWorkerTask imagetask= new FileWorkerTask(image);
	          imagetask.execute(f.getAbsolutePath());  
	          
	          Options options = new Options();
	          options.inSampleSize = 4;
	          photo = BitmapFactory.decodeFile(f.getAbsolutePath(),options);
	          ByteArrayOutputStream baos = new ByteArrayOutputStream();						  
	          photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
	          String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		      MainActivity.helper.setWorkerImage(imageEncoded);

                } catch(Exception e){
                	Toast.makeText(getActivity(), "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
                }
    		}
    		break;	      
        }
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);

    }
      
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

    }
    

    public void onPause() {
        super.onPause();

    }
    
    
	/**
	 * Anchors the connect sliding layer to the right edge of its RelativeLayout parent and sets
	 * its shadow and offset from the two flag fields.
	 */
	private void initInstellingenLayer(View v){
	    mSlidingLayerVerbinden = (SlidingLayer) v.findViewById(R.id.slidingLayerVerbinden);
	    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayerVerbinden.getLayoutParams();
	    // The rule is added to the existing layout params, which are then set back so the layer
	    // picks up the change.
	    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    v.setClickable(false);
	    mSlidingLayerVerbinden.setLayoutParams(rlp);
		
		// mShowShadow is set right here, so the shadow width and drawable come from the dimen and
		// drawable resources.
		mShowShadow = true;
		if(mShowShadow) {
			mSlidingLayerVerbinden.setShadowWidthRes(R.dimen.shadow_width);
			mSlidingLayerVerbinden.setShadowDrawable(R.drawable.sidebar_shadow);
		}
		else {
			// No shadow
			mSlidingLayerVerbinden.setShadowWidth(0);
			mSlidingLayerVerbinden.setShadowDrawable(null);
		}
		// When mShowOffset is false, the offset width is 0.
		if(mShowOffset){
			mSlidingLayerVerbinden.setOffsetWidth(getResources().getDimensionPixelOffset(R.dimen.offset_width));	
		}
		else {
			mSlidingLayerVerbinden.setOffsetWidth(0);
		}
	}
	
	/**
	 * Maps a Material onto the MATERIAAL columns in MainActivity.database. SQLiteDatabase.insert
	 * returns the new row id, or -1 if the insert fails.
	 */
	public long addMateriaal(Material materiaal){
	    SQLiteDatabase db = MainActivity.database.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("artikelcode", materiaal.getArtikelcode());
	    values.put("omschrijving", materiaal.getOmschrijving());
	    values.put("stukprijs", materiaal.getStukprijs());
		values.put("unit", materiaal.getUnit());
	    values.put("vat", materiaal.getVATPercentage());
	    return db.insert("MATERIAAL", null, values);
	    }
	
	/**
	 * Maps a CustomerClient onto the KLANTEN columns, the street going into the column named
	 * "staat". Returns the row id, or -1 on failure, like addMateriaal.
	 */
	public long addKlant(CustomerClient klant){
	    SQLiteDatabase db = MainActivity.database.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("debtorno", klant.getDebtorno());
	    values.put("naam", klant.getName());
	    values.put("staat", klant.getStreet());
	    values.put("straatnr", klant.getStreetno());
	    values.put("postcode", klant.getZip());
	    values.put("plaats", klant.getCity());
	    values.put("telefoon", klant.getPhone());
	    values.put("email", klant.getEmail());
	    values.put("mailto", klant.getWerkbonmailto());
	    values.put("opmerking", klant.getExtra());
	    values.put("contactpersoon", klant.getContact());
	    return db.insert("KLANTEN", null, values);
	    }
	
	/**
	 * Counts all MATERIAAL rows. The query is also written to the log under the LOG tag.
	 */
	public int getMaterialCount() {
	    SQLiteDatabase db = MainActivity.database.getReadableDatabase();
	    int i = 0;
	    String selectQuery = "SELECT  COUNT() FROM MATERIAAL";
	    Log.e(LOG, selectQuery);
	    Cursor c = db.rawQuery(selectQuery, null);
	    if (c != null)
	         c.moveToFirst();
	    // An unaliased COUNT() comes back from SQLite in a column named "COUNT()", which is why
	    // that exact name is looked up.
	    i = c.getInt(c.getColumnIndex("COUNT()"));
	    c.close();
	    return i;
	}

	/**
	 * Same counting as getMaterialCount, for the KLANTEN table.
	 */
	public int getKlantCount(){
	    SQLiteDatabase db = MainActivity.database.getReadableDatabase();
	    int i = 0;
	    String selectQuery = "SELECT  COUNT() FROM KLANTEN";
	    Log.e(LOG, selectQuery);
	    Cursor c = db.rawQuery(selectQuery, null);
	    if (c != null)
	         c.moveToFirst();
	    i = c.getInt(c.getColumnIndex("COUNT()"));
	    c.close();
	    return i;
	}
	
	
	
	/**
	 * Copies the stored customer into the company fields. With no stored customer the fields are
	 * left as they are. The fields must be bound before this is called.
	 */
	public void updateWerkgeverFields(View v){
		Customer customer = MainActivity.helper.getCustomer();
		if(customer != null){
		naam.setText(customer.getCompany());		
		adres.setText(customer.getAddress());		
		postcode.setText(customer.getZipcode());		
		plaats.setText(customer.getCity());		
		telefoon.setText(customer.getPhone());		
		email.setText(customer.getEmail());		
		website.setText(customer.getWebsite());		
		werkbonmailto.setText(customer.getWerkbonmailto());
		}
	}
	
	/**
	 * Saves the three worker fields from the given view to the helper and then writes the
	 * resulting worker back into those fields, so they always show what is stored.
	 */
	public void updateWorker(View v){
		final EditText voornaam = (EditText) v.findViewById(R.id.editTextVoornaam);
    	final EditText achternaam = (EditText) v.findViewById(R.id.editTextAchternaam);
    	final EditText werknemernr = (EditText) v.findViewById(R.id.editTextMedewerkersnummer);
		Worker worker = MainActivity.helper.getWorker();
		
	  		  if(worker!= null){
	        	  // If the typed values equal the stored ones, the worker is stored again
	        	  // unchanged apart from the device id.
	        	  if(worker.getEmployeeName().equals(voornaam.getText().toString())&&(worker.getEmployeeLastname().equals(achternaam.getText().toString()))&&(worker.getEmployeeNr().equals(werknemernr.getText().toString()))){
	        		  worker.setDeviceid(deviceId);
	        		  worker.setEmployeeName(voornaam.getText().toString());
	        		  worker.setEmployeeLastname(achternaam.getText().toString());
	        		  worker.setEmployeeNr(werknemernr.getText().toString());
	        		  MainActivity.helper.setWorker(worker);
	        	  }
	        	  else if((!voornaam.getText().toString().equals("")||(!achternaam.getText().toString().equals(""))||(!werknemernr.getText().toString().equals("")))){
	        		  worker.setDeviceid(deviceId);
	        		  worker.setEmployeeName(voornaam.getText().toString());
	        		  worker.setEmployeeLastname(achternaam.getText().toString());
	        		  worker.setEmployeeNr(werknemernr.getText().toString());
	        		  MainActivity.helper.setWorker(worker);
	        	  }
	        	  // When all three typed fields are empty and differ from the stored worker,
	        	  // neither branch saves. The stored values are then put back into the fields
	        	  // here.
	        	  voornaam.setText(worker.getEmployeeName());
	        	  achternaam.setText(worker.getEmployeeLastname());
	        	  werknemernr.setText(worker.getEmployeeNr());
	          }
	          else {
	        	  // With no stored worker, one is created even when all fields are empty. After
	        	  // that, getWorker is never null for the checks of the page buttons.
	        	  Worker newWorker = new Worker();
        		  newWorker.setDeviceid(deviceId);
        		  newWorker.setEmployeeName(voornaam.getText().toString());
        		  newWorker.setEmployeeLastname(achternaam.getText().toString());
        		  newWorker.setEmployeeNr(werknemernr.getText().toString());
        		  MainActivity.helper.setWorker(newWorker);
	        	  //We hebben geen object gekregen!
	          }
	}
	
    /**
     * Downloads the given URL into logo.png in the external storage root and returns that path.
     * The path is set only when the byte count matches the reported content length.
     */
    public String saveLogo(String werkgever_url) {


        try {
               URL url = new URL(werkgever_url);
               HttpURLConnection c = (HttpURLConnection) url.openConnection();
               c.setRequestMethod("GET");
               
               c.connect();//connect the URL Connection

               File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile(); 

               String filename="logo.png";
                Log.i("Local filename:",""+filename);
                File file = new File(SDCardRoot, filename);
                if(file.createNewFile()){
                    file.createNewFile();
                }
                 FileOutputStream fileOutput = new FileOutputStream(file);
                //Get Access to the Input Stream
                InputStream inputStream = c.getInputStream();

                // HttpURLConnection reports -1 when the server sends no length. In that case the
                // byte count below can never match.
                int totalSize = c.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0; //used to store a temporary size of the buffer

                 while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
                 {
                  //Write in FileOutputStream
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    Log.i("Progress:","downloadedSize:"+downloadedSize+"totalSize:"+ totalSize) ;
                } 
                 //Close the FileOutputStream
                 fileOutput.close();
                 // Example: with a Content-Length of 5120 and 5120 bytes read, filepath becomes
                 // the file's path. If only 4096 bytes are read, filepath keeps its previous
                 // value.
                 if(downloadedSize == totalSize) 
                 filepath=file.getPath(); 
     }catch (MalformedURLException e) {
                    e.printStackTrace();
      }
         catch (IOException e) {
                    // An I/O failure sets filepath to null. A malformed URL leaves filepath as it
                    // was.
                    filepath = null;
                    e.printStackTrace();
         }

          Log.i("filepath:"," "+filepath) ;

            return filepath;
  }
    
    
	/**
	 * Runs after a successful registration. It shows a blocking spinner, refills the local client
	 * and material tables from the server, and then shows the counts or an error toast.
	 */
	private class GetInfo extends AsyncTask<String, Void, String>
	{
        ProgressDialog progDailog;
        String info = "";
        Customer customer;
        Gson gson;
        String logopath;
		
        @Override
		protected void onPreExecute()
        {
            super.onPreExecute();
            progDailog = new ProgressDialog(getActivity());
            progDailog.setMessage("Bedrijfsinformatie, klanten en materialen worden opgehaald.");
            progDailog.setIndeterminate(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progDailog.setCancelable(false);
            progDailog.show();
        }
	
		@Override
		protected String doInBackground(String... params) {
		
		    gson = new GsonBuilder().setPrettyPrinting().create();
		
		    DefaultHttpClient httpclient = new DefaultHttpClient();
		    InputStream inputStream = null;
		    
		    // The local client and material tables are emptied in a transaction that is kept only
		    // when the downloads succeed. If one fails, the old clients and materials come back.
		    SQLiteDatabase db = MainActivity.database.getWritableDatabase();
		    db.beginTransaction();
		    // Clearing runs inside the open transaction, so rolling back also restores the cleared
		    // rows.
		    MainActivity.database.clearClientAndMaterials(db);
		    
		    try {
				
				// params[0] is the device UDID, passed in from Verbinden's onPostExecute. The same
				// value is appended to all three endpoints.
				String urlString = UrlManager.GETINFO + params[0];
				
				URL url = new URL(urlString);
				// Rebuilding through the multi-argument URI constructor quotes characters that are
				// not legal in a URI, such as spaces, before HttpGet gets the address.
				URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

		        HttpGet httpget = new HttpGet(uri);
		        
		        // Execute the request
		        HttpResponse response;
		        response = httpclient.execute(httpget);
		        
		        // Get the response
		        HttpEntity infoEntity = response.getEntity();
				
				inputStream = infoEntity.getContent();		        
			    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
	                    StringBuilder sb = new StringBuilder();
	                    String line = null;
	                    while ((line = reader.readLine()) != null) {
	                        sb.append(line + "\n");
	                    }
	                    info = sb.toString();
	                    Type customertype = new TypeToken<Customer>(){}.getType();
	                    // The whole response body is parsed as one Customer object. That object is
	                    // stored only in onPostExecute, after the transaction has ended.
	                    customer = gson.fromJson(info, customertype);
	                    try {
	        				// A failed logo download is ignored and logopath stays null. The sync
	        				// still counts as successful.
	        				logopath = saveLogo(customer.getLogosrc());
	        			} catch(Exception e) {  }
	                    
	                    String urlString2 = UrlManager.CLIST + params[0];

	    		        URL url2 = new URL(urlString2);
	    				URI uri2 = new URI(url2.getProtocol(), url2.getUserInfo(), url2.getHost(), url2.getPort(), url2.getPath(), url2.getQuery(), url2.getRef());
	    		        HttpGet httpget2 = new HttpGet(uri2);
     		                // Execute the request
				        HttpResponse response2;
				        response2 = httpclient.execute(httpget2);
				        // Get the response
				        HttpEntity clientEntity = response2.getEntity();
						try{
							inputStream = clientEntity.getContent();
						} catch(Exception e){
		        	    }
		               
		                // The client list is read as a JSON array, one object at a time, and each
		                // object is inserted at once into the open transaction. An error while
		                // reading is caught at the end of this block, so clients inserted before
		                // it stay and the task goes on to materials.
		                try{
				                JsonReader reader2 = new JsonReader(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")));
				                Type listType2 = new TypeToken<CustomerClient>(){}.getType();
		                
				                reader2.beginArray();
		                
				                while (reader2.hasNext()) {
				                	CustomerClient m = gson.fromJson(reader2, listType2);
				                	
				                	addKlant(m);
				                }
		                
		                reader2.endArray();
		                reader2.close();
		        		
		        		
		        	} catch(Exception e){
		        	}
	                    
		                // Materials are fetched from the third endpoint and read in the same
		                // streaming way as clients. A read error likewise keeps the rows inserted
		                // so far.
		                String materialUrl = UrlManager.MATERIAL + params[0];
		                URL url3 = new URL(materialUrl);
		                URI materialUri = new URI(url3.getProtocol(), url3.getUserInfo(), url3.getHost(), url3.getPort(), url3.getPath(), url3.getQuery(), url3.getRef());
		                HttpGet httpget3 = new HttpGet(materialUri);
		                // Execute the request and get the response
		                HttpEntity materialEntity = httpclient.execute(httpget3).getEntity();
		                try{
		                	inputStream = materialEntity.getContent();
		                } catch(Exception e){
		                }
		                
		                try{
		                	JsonReader reader3 = new JsonReader(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")));
		                	Type listType3 = new TypeToken<Material>(){}.getType();
		                	reader3.beginArray();
		                	
		                	while (reader3.hasNext()) {
		                		Material m = gson.fromJson(reader3, listType3);
		                		addMateriaal(m);
		                	}
		                	
		                	reader3.endArray();
		                	reader3.close();
		                } catch(Exception e){
		                }
		                // Marks the transaction to commit. Reaching this line only needs the
		                // customer request and the three request executions to succeed.
		                db.setTransactionSuccessful();
	                    
		    } catch (Exception e) {
		    	// Failures outside the inner catches, such as the customer request or a failed
		    	// request execution, return "false". endTransaction then rolls back, because the
		    	// commit was never marked.
		    	return "false";
		    } finally {
		        // endTransaction runs on both paths. It commits only if setTransactionSuccessful
		        // was reached.
		        db.endTransaction();
		        if (inputStream != null) {
		            try {
		                inputStream.close();
		            } catch (Exception squish) {}
		        }
		    }
		    return "true";
		}
		
        
        @Override
        protected void onPostExecute(String result) {
        	progDailog.dismiss();
			if(result.equals("true")) {
				registered = true;
				MainActivity.helper.setCustomer(customer);
				// Fills the company fields from the customer that was just stored.
				updateWerkgeverFields(getView());
				try {
				    // Any failure while showing the logo leaves the view as it was, and the sync
				    // result still counts as successful.
				    companylogo.setImageBitmap(BitmapFactory.decodeFile(logopath));
				    MainActivity.helper.setLogo(logopath);
				    companylogo.setVisibility(View.VISIBLE);
				} catch(Exception e) { }
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle("Synchroniseren voltooid!");
				// set dialog message
				alertDialogBuilder
					.setMessage("De volgende gegevens zijn opgehaald: \n\nKlanten: " + getKlantCount() + " \nMaterialen: " + getMaterialCount())
					.setCancelable(false)
					.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
						}
					  });
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				Toast.makeText(getActivity(), "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
			}
		}      
	    
        
        
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}
    
	
	
	
	/**
	 * Sends the registration request and reports the outcome. On success it stores the company ID,
	 * starts tracking, runs GetInfo and registers for push messages.
	 */
	private class Verbinden extends AsyncTask<String, Void, String>
	{
        ProgressDialog progDailog;
		
        @Override
		protected void onPreExecute()
        {
            super.onPreExecute();
            try{
            // getActivity() can be null if the fragment has been detached. The progress dialog is
            // then skipped, and the matching dismiss in onPostExecute is also guarded.
            progDailog = new ProgressDialog(getActivity());
            progDailog.setMessage("Verbinding wordt gemaakt");
            progDailog.setIndeterminate(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
            } catch(Exception e) { }
        }
	
		@Override
		protected String doInBackground(String... params) {

		    DefaultHttpClient httpclient = new DefaultHttpClient();
		
		    InputStream inputStream = null;
		
		    try {
	
		             	// The query order follows the array built by the Verbinden button: params[0] is the
		             	// UDID, [1] the company ID, [4] the employee number, [2] the first name
		             	// and [3] the last name. Values are added to the URL as typed, without
		             	// encoding.
		             	String urlString = UrlManager.REG + params[0] + "&CUID=" + params[1] + "&EmployeeNr=" + params[4] + "&EmployeeName=" + params[2] + "&EmployeeLastname=" + params[3];
		                // The same URL-to-URI rebuild as in GetInfo quotes the typed values where
		                // they contain characters that are not legal in a URI.
		                URL url = new URL(urlString);
				        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
		                HttpGet httpget = new HttpGet(uri);
				
				        // Execute the request
				        HttpResponse response = httpclient.execute(httpget);
				        // Get the response
				        HttpEntity entity = response.getEntity();
						inputStream = entity.getContent();
						
		
						
	                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
	                    StringBuilder sb = new StringBuilder();
	                    String line = null;
	                    while ((line = reader.readLine()) != null) {
	                        sb.append(line + "\n");
	                    }
	                    String result = sb.toString();
	                    // Either marker in the response counts as success. The full response text
	                    // follows a "true : " or "false : " prefix so onPostExecute can search it.
	                    if (result.contains("License activated on device")||result.startsWith("Success")){
	                    	return "true : " + result;
	                    	}
	                    else {
	                    	return "false : " + result;
	                    	}
	                        
	                  } catch (Exception e) {
	                	  // A failed request returns a bare "false" with no server text.
	                	  return "false";
	                  } finally {
		                	 if (inputStream != null) {
					             try {
					                 inputStream.close();
					             } catch (Exception squish) {}
					         }
	                  }
                  
		}
		
        @Override
        protected void onPostExecute(String result) {
			try{ 
				// Guarded because onPreExecute may have skipped creating the dialog.
				progDailog.dismiss();
			} catch(Exception e) { }
			// The prefix written in doInBackground decides the branch.
			if(result.startsWith("true")) {
	               registered = true;
	               
	               // The company ID is read from the field again at completion, not taken from the
	               // value that was sent.
	               MainActivity.helper.setBedrijfsID(CUID.getText().toString());
	               ((MainActivity)getActivity()).startTracking();
		           verbinden_button.setText("Verbonden");
				   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					
					alertDialogBuilder.setTitle("Succesvol geregistreerd!");
	
					// set dialog message
					alertDialogBuilder
						.setMessage("Dit apparaat is succesvol gekoppeld aan het web-account")
						.setCancelable(false)
						.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.dismiss();
							}
						  });
	
					// execute runs GetInfo's onPreExecute at once on this thread. Its progress
					// dialog therefore appears before the success alert below, which then opens on
					// top of it.
					GetInfo getinfo = new GetInfo();
					getinfo.execute(MainActivity.helper.getUDID());
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
	
					// show it
					
					alertDialog.show();
					// The connect layer closes only on success, so after a failure the user can
					// correct the entries and try again.
					mSlidingLayerVerbinden.closeLayer(true);
					
					
					try {
			        // A push registration failure is ignored and does not undo the registration.
			        new PushHelper(getActivity()).register();
					} catch(Exception e){ }
					
				} else if(result.contains("false")){
					// The detail text is picked from known phrases in the server reply. For a bare
					// "false" from an exception, or an unknown reply, it stays empty and only the
					// general message is shown.
					String errormessage = "";
					if(result.contains("not found")){
						errormessage = "Bedrijfs ID kan niet worden gevonden!";
					}
					else if(result.contains("no available licenses")){
						errormessage = "Er zijn geen licenties beschikbaar.\nLog in op www.portaal.example om deze beschikbaar te maken.";
					}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				
				alertDialogBuilder.setTitle("Er is iets fout gegaan!");

				// set dialog message
				alertDialogBuilder
					.setMessage("Dit apparaat is niet gekoppeld aan het web-account.\n" + errormessage)
					.setCancelable(false)
					.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {

							dialog.dismiss();
						}
					  });

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		}      
	    
        
        
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}

	
}
