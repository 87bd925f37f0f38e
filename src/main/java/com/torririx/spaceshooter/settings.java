/*
 * The options screen: onCreate inflates the layout, copies the current MyApp static values into
 * their radio buttons, and starts a background fetch of promo button text. Each public View-taking
 * handler writes one MyApp static and rechecks its radio group by hand, so the statics are the
 * shared state and the screen only mirrors them. Store, share and promo handlers choose a target
 * from MyApp.platformVersion and launch it with an ACTION_VIEW or ACTION_SEND intent. When
 * launching fails, most handlers show the noNetwork dialog.
 */
package com.torririx.spaceshooter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RadioButton;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class settings extends Activity {

	MyApp myapp;
	RadioButton soundOnRad, soundOffRad, butRad, tiltRad, joyRad, fireOnLeftRad, fireOnRightRad;
	RadioButton diff0, diff1, diff2;
	RadioButton adsOnRad, adsOffRad;
	Button myAdButton;
	/**
	 * Holds the raw fetched body, then is cut down in place during parsing, so once parsing is
	 * done it no longer holds the label or colour.
	 */
	static String myAdText;
	/**
	 * Default target of the promo button, replaced by the third field of the fetched text when
	 * parsing succeeds; being static, a parsed value persists across later openings of this screen
	 * in the same process.
	 */
	static String myAdURL = "https://play.google.com/store/apps/details?id=com.torririx.spaceshooter3D";
	static String myAdTextURL = "https://www.studio.example/myad.txt";
	Button proButton, moreButton, shareButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		soundOnRad = (RadioButton) findViewById(R.id.soundOnRad);
		soundOffRad = (RadioButton) findViewById(R.id.soundOffRad);
		butRad = (RadioButton) findViewById(R.id.butRad);
		tiltRad = (RadioButton) findViewById(R.id.tiltRad);
		joyRad = (RadioButton) findViewById(R.id.joyRad);
		fireOnRightRad = (RadioButton) findViewById(R.id.fireOnRightRad);
		fireOnLeftRad = (RadioButton) findViewById(R.id.fireOnLeftRad);
		proButton = (Button) findViewById(R.id.proButton);
		moreButton = (Button) findViewById(R.id.moreButton);
		
		diff0 = (RadioButton) findViewById(R.id.diff0);
		diff1 = (RadioButton) findViewById(R.id.diff1);
		diff2 = (RadioButton) findViewById(R.id.diff2);
		
		adsOnRad = (RadioButton) findViewById(R.id.adsOn);
		adsOffRad = (RadioButton) findViewById(R.id.adsOff);
		
		
		// The fetch runs off the UI thread because Android refuses network calls on the main
		// thread. Any failure is swallowed and leaves gotAdDetails false, so the button keeps its
		// layout text.
		new Thread(new Runnable() {
			public void run() {
				boolean gotAdDetails = false;
				try {
					myAdButton = (Button) findViewById(R.id.myAd);				
					HttpParams httpParameters = new BasicHttpParams();
					// Connect and read timeouts of 500 ms each keep a slow server from holding
					// this thread long.
					HttpConnectionParams.setConnectionTimeout(httpParameters, 500);
					HttpConnectionParams.setSoTimeout(httpParameters, 500);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					HttpPost httppost = new HttpPost(myAdTextURL);
					HttpResponse response = httpclient.execute(httppost);
					myAdText = EntityUtils.toString(response.getEntity());
	        	    gotAdDetails = true;
				} catch (Exception e) {}
				if (gotAdDetails) {
					// Views may only be changed on the UI thread, so parsing and styling are
					// posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							// Ad text is "label^colour^url"
							try {
								// Worked example: for "Go^FF0000^u" the label becomes "Go",
								// myAdText becomes "FF0000^u", the tint is "#FF0000" and myAdURL
								// becomes "u". With no caret, indexOf gives -1, substring throws,
								// and the catch hides the button.
								int delimiter = myAdText.indexOf("^");
								myAdButton.setText(myAdText.substring(0, delimiter));
								myAdText = myAdText.substring(delimiter+1, myAdText.length());
    						    delimiter = myAdText.indexOf("^");
    							// MULTIPLY tints the existing background drawable.
    							// Color.parseColor throws IllegalArgumentException on malformed
    							// hex, which also lands in the catch and hides the button.
    							myAdButton.getBackground().setColorFilter(Color.parseColor("#" + myAdText.substring(0, delimiter)), PorterDuff.Mode.MULTIPLY);
    							myAdButton.setTypeface(null, Typeface.BOLD);
    							myAdButton.setTextScaleX(1.5f);
    							// Alpha pulses from 1 to 0.3 over 700 ms and reverses forever, so
    							// one full fade-out-and-back cycle takes 1400 ms.
    							Animation mAnimation = new AlphaAnimation(1, 0.3f);
    					        mAnimation.setDuration(700);
    					        mAnimation.setInterpolator(new LinearInterpolator());
    					        mAnimation.setRepeatCount(Animation.INFINITE);
    					        mAnimation.setRepeatMode(Animation.REVERSE);
    					        myAdButton.startAnimation(mAnimation);
    					        myAdURL = myAdText.substring(delimiter+1, myAdText.length());
							} catch (Exception e) {myAdButton.setVisibility(View.GONE);}
						}
					});
				}
			}
		}).start(); 

		
		// Codes 1, 4 and 8 hide only the pro button, 9 also hides the more button, and any other
		// code leaves both visible.
		switch (MyApp.platformVersion) {
		case 1:
		case 4:
		case 8:
		  proButton.setVisibility(View.GONE);
          break;
		case 9:
		  proButton.setVisibility(View.GONE);
		  moreButton.setVisibility(View.GONE);
		  break;
		}

		// Any diff value other than 0 or 1 selects diff2, so out-of-range values still show a
		// checked button.
		if (MyApp.diff == 0) {
			diff0.setChecked(true);
			diff1.setChecked(false);
			diff2.setChecked(false);
		} else if (MyApp.diff == 1) {
			diff0.setChecked(false);
			diff1.setChecked(true);
			diff2.setChecked(false);
		} else {
			diff0.setChecked(false);
			diff1.setChecked(false);
			diff2.setChecked(true);
		}

		if (MyApp.soundOn == true) {
			soundOnRad.setChecked(true);
			soundOffRad.setChecked(false);
		} else {
			soundOnRad.setChecked(false);
			soundOffRad.setChecked(true);
		}

		// 1 selects joyRad and 2 selects butRad; any other value falls to tiltRad. These codes
		// match the ones written by onClickJoy, onClickBut and onClickTilt.
		if (MyApp.controls == 1) {
			joyRad.setChecked(true);
			butRad.setChecked(false);
			tiltRad.setChecked(false);
		} else if (MyApp.controls == 2) {
			joyRad.setChecked(false);
			butRad.setChecked(true);
			tiltRad.setChecked(false);  
		} else {
			joyRad.setChecked(false);
			butRad.setChecked(false);
			tiltRad.setChecked(true);
		}
		// nobX is set here as well as in the fire-side handlers, so it matches fireOnRight even if
		// the user never taps those buttons; 85 pairs with right and 300 with left.
		if (MyApp.fireOnRight == true) {
			fireOnRightRad.setChecked(true);
			fireOnLeftRad.setChecked(false);
			MyApp.nobX = 85;
		} else {
			fireOnRightRad.setChecked(false);
			fireOnLeftRad.setChecked(true);
			MyApp.nobX = 300;
		}
        if (MyApp.levelAds == true) {
    		adsOnRad.setChecked(true);
    		adsOffRad.setChecked(false);
        } else {
    		adsOnRad.setChecked(false);
    		adsOffRad.setChecked(true);
        }
	}
	
	/**
	 * Uri.parse does not validate the text; if no activity can handle the URI, startActivity
	 * throws and the catch shows the noNetwork dialog.
	 */
	public void onClickMyAd(View view) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myAdURL));
			startActivity(i);
		} catch (Exception e) {
			noNetwork();
		}
	}
	
	/**
	 * Each diff handler stores its value and sets all three buttons explicitly, so any new
	 * difficulty button must be added to every handler and to onCreate.
	 */
	public void onClickDiff0(View view) {
		MyApp.diff = 0;
		diff0.setChecked(true);
		diff1.setChecked(false);
		diff2.setChecked(false);
	}
	public void onClickDiff1(View view) {
		MyApp.diff = 1;
		diff0.setChecked(false);
		diff1.setChecked(true);
		diff2.setChecked(false);
	}
	public void onClickDiff2(View view) {
		MyApp.diff = 2;
		diff0.setChecked(false);
		diff1.setChecked(false);
		diff2.setChecked(true);
	}
	

	
	/**
	 * Codes written by these three handlers are the same ones onCreate maps back to buttons.
	 */
	public void onClickJoy(View view) {
		joyRad.setChecked(true);
		butRad.setChecked(false);
		tiltRad.setChecked(false);
		MyApp.controls = 1;		
	}
	public void onClickBut(View view) {
		joyRad.setChecked(false);
		butRad.setChecked(true);
		tiltRad.setChecked(false);
		MyApp.controls = 2;
	}
	public void onClickTilt(View view) {
		joyRad.setChecked(false);
		butRad.setChecked(false);
		tiltRad.setChecked(true);
		MyApp.controls = 3;
	}

	
	public void onClickAlienSwarm3D(View view) {
		try {
		  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torririx.spaceshooter3D"));
          startActivity(i);
		} catch (Exception e) {
		  noNetwork();
		}
	}
	
	/**
	 * Only codes 0, 2 and 7 open a pro-edition store page; any other code makes the tap do
	 * nothing.
	 */
	public void onClickPro(View view) {
		  switch (MyApp.platformVersion) {	
	       case 0:
	       try { 	
	         Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torririx.spaceshooterPro"));
             startActivity(i);
	       } catch (Exception e) {noNetwork();}	
			  break;
	       case 2:
		   try { 
		     Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
			 "http://www.amazon.com/gp/mas/dl/android?p=com.torririx.spaceshooterPro"));
             startActivity(i);
		   } catch (Exception e) {noNetwork();}	
			  break;
			  case 7:  
				   try { 
				     Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
					 "http://www.samsungapps.com/appquery/appDetail.as?appId=com.torririx.spaceshooterPro"));
		             startActivity(i);
				   } catch (Exception e) {noNetwork();}				
			  break;
			 
		  }
	} 	
	
	/**
	 * Share text is chosen by platformVersion, with paired codes sharing one message. Codes not
	 * listed, such as 4, make the tap do nothing.
	 */
	public void onClickShare(View view) {
		  switch (MyApp.platformVersion) {	
	       case 1:
	       case 0:
	    	 Intent share = new Intent(Intent.ACTION_SEND);
	    	 share.setType("text/plain");
	    	 share.putExtra(Intent.EXTRA_TEXT, "Alien Swarm by ExampleStudio :- https://play.google.com/store/apps/details?id=com.torririx.spaceshooter");
	    	 startActivity(Intent.createChooser(share, "Share with "));	
			 break;
	       case 3:
	       case 2:  
		     Intent share1 = new Intent(Intent.ACTION_SEND);
		     share1.setType("text/plain");
		     share1.putExtra(Intent.EXTRA_TEXT, "Alien Swarm by ExampleStudio :- http://www.amazon.com/gp/mas/dl/android?p=com.torririx.spaceshooter or http://www.studio.example");
		     startActivity(Intent.createChooser(share1, "Share with "));	
	         break;			  
	       case 8:
	       case 7:  
		     Intent share2 = new Intent(Intent.ACTION_SEND);
		     share2.setType("text/plain");
		     share2.putExtra(Intent.EXTRA_TEXT, "Alien Swarm by ExampleStudio :- http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=YOUR_SELLER_ID or http://www.studio.example");
		     startActivity(Intent.createChooser(share2, "Share with "));	
		  break;		  
	       case 9:
	    	 Intent share3 = new Intent(Intent.ACTION_SEND);
		     share3.setType("text/plain");
		     share3.putExtra(Intent.EXTRA_TEXT, "Alien Swarm by ExampleStudio http://www.studio.example/alienswarm.html");
		     startActivity(Intent.createChooser(share3, "Share with "));	
		  break;		 
		  }
	} 		
		
	
	
	
	/**
	 * adsOn and adsOff only flip MyApp.levelAds and the two buttons; the flag takes effect
	 * wherever levelAds is read.
	 */
	public void adsOn(View view) {
		MyApp.levelAds = true;
		adsOnRad.setChecked(true);
		adsOffRad.setChecked(false);
	}
	public void adsOff(View view) {
		MyApp.levelAds = false;
		adsOnRad.setChecked(false);
		adsOffRad.setChecked(true);
	}
	
	
	public void onClickSoundOn(View view) {
		MyApp.soundOn = true;
		soundOnRad.setChecked(true);
		soundOffRad.setChecked(false);
	}
	public void onClickSoundOff(View view) {
		MyApp.soundOn = false;
		soundOnRad.setChecked(false);
		soundOffRad.setChecked(true);
	}
	/**
	 * The values 85 and 300 must stay in step with the ones set in onCreate, or the stored nobX
	 * would depend on which path set it last.
	 */
	public void onClickFireOnRight(View view) {
		MyApp.fireOnRight = true;
		fireOnRightRad.setChecked(true);
		fireOnLeftRad.setChecked(false);
		MyApp.nobX = 85;
	}
	public void onClickFireOnLeft(View view) {
		MyApp.fireOnRight = false;
		fireOnRightRad.setChecked(false);
		fireOnLeftRad.setChecked(true);
		MyApp.nobX = 300;
	}
	
	/**
	 * Shown for any exception from a launch, not only a lost connection. The empty listener just
	 * lets the positive button dismiss the dialog.
	 */
	public void noNetwork() {
		new AlertDialog.Builder(this)
        .setTitle("No Network")
        .setMessage("Sorry cannot compete action, no internet access at this time.")
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { }
        }).show();	
	}
	

	/**
	 * Closing needs no save step, because every choice was already written to MyApp statics when
	 * tapped.
	 */
	public void onClickB(View view) {
		super.finish();
	}
	/**
	 * Codes 0 and 1 open the developer page, 2 and 3 open a store search built from this app's
	 * package name, and 7 and 8 open a seller list. Any other code does nothing.
	 */
	public void onClickMore(View view) {
	  switch (MyApp.platformVersion) {
	  case 0:		  
      case 1:	    
        try {
          Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
          "https://play.google.com/store/apps/developer?id=ExampleStudio"));
          startActivity(i);
        } catch (Exception e) {noNetwork();}			   
		break;
      // Empty case label: 2 falls through to the same branch as 3.
      case 2:	    
	   
      case 3:		  
		  try { 
			  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
			  "http://www.amazon.com/gp/mas/dl/android?p=" + this.getBaseContext().getPackageName().toString() + "&showAll=1"));
			  startActivity(i);
		  } catch (Exception e) {noNetwork();}	
		 break;
	  case 7:	    
	   
      case 8:		  
		  try { 
			  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
			  "http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=YOUR_SELLER_ID"));
			  startActivity(i);
		  } catch (Exception e) {noNetwork();}	
		 break;		 
	  }
	}

	/**
	 * Opens the studio web page whatever the platformVersion, with the same noNetwork fallback.
	 */
	public void onClickWeb(View view) {
		try { 
			  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
			  "http://www.studio.example"));
			  startActivity(i);
		  } catch (Exception e) {noNetwork();}
	}

}
