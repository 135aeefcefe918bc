package oblanex.brightestflashlight.free;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

class LocalizedFileReader {
	
	private static final String TAG = "LocalizedFileReader";

	//****************************************************************************************************************************************************************************************************************************

	//FUNCTION TO LOAD RELEVANT LOCALIZED ASSETS FILE. BASED ON DEFAULT LOCALE
	public static CharSequence LoadLocalizedFile(String strFilename, Activity aktContext) {
		// The empty string is the failure marker checked at each fallback step below. A file that
		// exists but is empty also counts as missing.
		CharSequence textToReturn = "";
				
		 //Get current application's local value of the device
		 Locale aktLocal = java.util.Locale.getDefault();

		 //Get the device's current Language
		 String strLang = aktLocal.getLanguage();
		
		 /*
		 The file is looked up in the assets folder in this order:
		 1. {locale}/{filename}, e.g. "es_ES/{filename}"
		 2. {language}/{filename}, e.g. "es/{filename}"
		 3. {filename} in the base assets folder
		 */
		
		 //Attempt to load country-specific doc
		 textToReturn = LoadExactFile(aktLocal.toString() + "/" + strFilename, aktContext);

		 //Check if loading of country-specific doc succeeded.
		 if (textToReturn.length() == 0) {
		    //If loading of COUNTRY-specific doc failed, attempt to load LANGUAGE-specific doc.
		    textToReturn = LoadExactFile(strLang + "/" + strFilename, aktContext);
		 }

		 //If Language specific file loading failed, load the base file
		 if (textToReturn.length() == 0) { 

		     //If loading of COUNTRY and LANGUAGE specific doc failed, attempt to load the base doc.
		     textToReturn = LoadExactFile(strFilename, aktContext);
		 }

		 //Check if file reading of the base file FAILED:
		 if (textToReturn.length() == 0) {
		 // Reached only after all three lookups returned empty; the caller still gets "".
		 Log.e(TAG, "Text read  of " + strFilename + " FAILED.  "); //Log message 
		 }
		 
		 //return read data
		return textToReturn;
	}
	
	//****************************************************************************************************************************************************************************************************************************

	//Function to load a UTF-16 assets file and return it, or an empty string on failure.
    public static CharSequence LoadExactFile(String strFilename, Activity aktContext) { 
         
    	AssetManager am = aktContext.getAssets();
    	InputStream inputStream;
    	try {
    		// Paths are relative to the assets root. A missing file throws IOException, which the
    		// catch below turns into "".
    		inputStream = am.open(strFilename);
    		// Assets must be encoded in UTF-16. A file saved as UTF-8 or ASCII decodes to wrong
    		// characters but is still returned as a success.
    		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-16"));
    		StringBuilder buf = new StringBuilder();
    		
    		String str;
    		
    		while ( (str = in.readLine()) != null ) {
    		     buf.append(str);
    		     // readLine drops line terminators, so every line, including the last, ends with
    		     // '\n' in the result. CRLF input comes back as LF.
    		     buf.append('\n');
    		}
    		// Not in a finally block, so if readLine throws, the stream is left open.
    		in.close();

    		//Log success message to Android Logcat
    		Log.d(TAG, "Text read  of " + strFilename + " succeeded.  ");
    		
    		// The StringBuilder itself is returned as a CharSequence; callers get the live
    		// builder, not a String.
    		return buf;
    	} 
    	
    	catch (IOException ex) {
    		Log.d(TAG, "Text read  of " + strFilename + " failed.  Exception data: " + ex.getMessage());
    		return "";  
    	} 
    }

}
