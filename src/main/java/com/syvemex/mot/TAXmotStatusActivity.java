/*
 * Shows a vehicle's road tax, MOT and detail fields, all read from the launching Intent's extras,
 * and sends taps on to MOT history, road tax, a web page and a PDF export. onCreate first blanks
 * every view, then fills it from the extras and copies make, model, plate and emissions into
 * fields. The click listeners and the PDF menu item read those fields later, so they hold usable
 * values only once onCreate has run. A banner ad is loaded or hidden according to a click count
 * kept in VehicleActivity and saved to the default shared preferences. onResume reloads that count
 * and zeroes it once a day has passed since the stored reset time.
 */
package com.syvemex.mot;

import app.core.LayoutIds;

import com.google.android.gms.ads.AdListener;

import com.google.android.gms.ads.AdRequest;

import app.core.DrawableIds;

import app.core.ResourceIdsGroupTwo;

import app.core.ViewIds;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TAXmotStatusActivity extends AppCompatActivity {
	
	@SuppressWarnings("unused")
	private Toolbar toolbar;
	private AdView adView;
	/**
	 * make, plate and model are copied from the extras in onCreate and reused for the toolbar
	 * title, the wiki URL, the PDF file name and the share text.
	 */
	public	String		make       = "";
	public	String		plate      = "";
	public	String		model      = "";
	/**
	 * Holds the "Emissions4tax" extra unchanged so both road tax taps can forward it to
	 * RoadTaxActivity.
	 */
	private	String		emissions  = "";
	/**
	 * Set to the captured layout during PDF export and then replaced by its copy scaled to screen
	 * size.
	 */
	Bitmap				snapshot;
    private static	 String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

	/**
	 * The view draws itself onto a canvas backed by a new ARGB_8888 bitmap of the given size;
	 * createBitmap rejects a zero width or height, so the view must already be laid out.
	 */
	private Bitmap captureView(View view, int width, int height) {
		Bitmap return_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(return_bmp);
		view.draw(canvas);
		return return_bmp;
	}

	/**
	 * Returns false instead of throwing when no installed app can handle the intent, so the caller
	 * can try a fallback address.
	 */
	private boolean startActivitySafely(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Lowercases the whole input, then uppercases the first letter at the start and the first
	 * letter after any whitespace, '.' or apostrophe. Digits leave the flag set, so "4X4"
	 * lowercases to "4x4" and comes back as "4X4", while "LAND ROVER" gives "Land Rover". A null
	 * input throws on toLowerCase.
	 */
	public static String toTitleCase(final String input) {
		StringBuilder titleCase = new StringBuilder();
		boolean nextTitleCase = true;
		for (char c : input.toLowerCase().toCharArray()) {
			if (nextTitleCase && Character.isLetter(c)) {
				c = Character.toUpperCase(c);
				nextTitleCase = false;
			} else if (Character.isWhitespace(c) || c== '.'||c== '\'') {
				nextTitleCase = true;
			}
			titleCase.append(c);
		}
		return titleCase.toString();
	}

	/**
	 * On Android 11 and later the folder goes under the public Documents directory, and before
	 * that under the external storage root. Missing folders are created, and null is returned when
	 * mkdirs fails, so callers have to allow for null.
	 */
	public static File getOrCreateDir(String dirname) {

		final File dir;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + dirname);
		} else {
			dir = new File(Environment.getExternalStorageDirectory() + "/" + dirname);
		}
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null; // Failed!
			}
		}
		return dir;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_taxmot_status);
		
		toolbar = (Toolbar)findViewById(ViewIds.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
		
		adView = (AdView) this.findViewById(ViewIds.adViewSmall);
        
		Button roadTax   = (Button)   findViewById(ViewIds.bRoadTax);
		Button  bmot     = (Button)   findViewById(ViewIds.bMOTinfo);
		Button wiki      = (Button)   findViewById(ViewIds.bVehicle);

		Button plate     = (Button)   findViewById(ViewIds.bPlate);
		TextView tax     = (TextView) findViewById(ViewIds.tvTax);
		TextView mot     = (TextView) findViewById(ViewIds.tvmot3);
		TextView make    = (TextView) findViewById(ViewIds.tvmake);
		TextView model   = (TextView) findViewById(ViewIds.tvmodel);
		TextView date    = (TextView) findViewById(ViewIds.firstreg);
		TextView year    = (TextView) findViewById(ViewIds.manyear);
		TextView cc      = (TextView) findViewById(ViewIds.tvcc);
		TextView co2     = (TextView) findViewById(ViewIds.tvco2);
		TextView fuel    = (TextView) findViewById(ViewIds.tvfuel);
		TextView euro    = (TextView) findViewById(ViewIds.tveuro);
		TextView emissions = (TextView) findViewById(ViewIds.email);
		TextView export  = (TextView) findViewById(ViewIds.export);
		TextView tax2    = (TextView) findViewById(ViewIds.tax2);
		TextView colour  = (TextView) findViewById(ViewIds.colour);
		TextView type    = (TextView) findViewById(ViewIds.type);
		TextView wheel   = (TextView) findViewById(ViewIds.wheel);
		TextView weight  = (TextView) findViewById(ViewIds.weight);
		TextView msg     = (TextView) findViewById(ViewIds.msg);

		// Every view is cleared before being filled from the extras; when a key is absent
		// getString gives null, and setText shows null as empty text.
		plate.setText("");
		tax.setText("");
		mot.setText("");
		make.setText("");
		model.setText("");
		date.setText("");
		year.setText("");
		cc.setText("");
		co2.setText("");
		fuel.setText("");
		euro.setText("");
		emissions.setText("");;
		export.setText("");
		tax2.setText("");
		colour.setText("");
		type.setText("");
		wheel.setText("");
		weight.setText("");
		msg.setText("");

		// The local make, plate and date views shadow the fields here, so the text sent is
		// whatever those views show at tap time.
		mot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle dataBundle = new Bundle();
				dataBundle.putString("make", make.getText().toString());
				dataBundle.putString("plate", plate.getText().toString());
				dataBundle.putString("firstreg", date.getText().toString());

				Intent cars = new Intent(TAXmotStatusActivity.this,MOThistoryActivity.class);
				cars.putExtras(dataBundle);
				startActivity(cars);
			}
		});

		tax.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle dataBundle = new Bundle();
				// The field is assigned further down in onCreate, before any tap can be handled,
				// so it holds the extras value by then.
				dataBundle.putString("Emissions4tax", TAXmotStatusActivity.this.emissions);

				Intent cars = new Intent(TAXmotStatusActivity.this,RoadTaxActivity.class);
				cars.putExtras(dataBundle); 
				startActivity(cars);
			}
		});
	
	// The launching Intent must carry extras, and "tax_col" and "mot_col" must both be present,
	// because equals is called on their values below.
	Bundle extras              = getIntent().getExtras();	
	
	this.emissions   = extras.getString("Emissions4tax");
	
	// Without "tax_time" only the "taxed" status shows; with it, the expiry is placed on a second
	// line under the status.
	String	     taxExpDate     = extras.getString("tax_time");
	if (taxExpDate   == null) {
		tax.setText(extras.getString("taxed"));
		}
	else {
		tax.setText(extras.getString("taxed")+"\n"+taxExpDate);
		}

	String	     motExpDate     = extras.getString("mot_time");
	if (motExpDate   == null) {
		mot.setText(extras.getString("mot"));
		}
	else {
		mot.setText(extras.getString("mot")+"\n"+motExpDate);
		}

	plate.setText(extras.getString("plate"));
		
		this.plate = extras.getString("plate");

		// Only "green" and "red" pick a rounded background; any other value leaves the view's
		// default background.
		if  (extras.getString("tax_col").equals("green")) {
			tax.setBackground(getResources().getDrawable(DrawableIds.round_green_bl));
		}
		else if (extras.getString("tax_col").equals("red")) {
			tax.setBackground(getResources().getDrawable(DrawableIds.round_red_bl));
		}

		if  (extras.getString("mot_col").equals("green")) {
			mot.setBackground(getResources().getDrawable(DrawableIds.round_green_bl));
		}
		else if (extras.getString("mot_col").equals("red")) {
			mot.setBackground(getResources().getDrawable(DrawableIds.round_red_bl));
		}

		this.make = "";
		make.setText(extras.getString("make"));
		
		this.make = extras.getString("make");
	this.model = "";
		model.setText(extras.getString("model"));

		this.model  = extras.getString("model");

		date.setText(extras.getString("firstreg"));
		  year.setText(extras.getString("manyear"));
		   cc.setText(extras.getString("capacity"));
		  co2.setText(extras.getString("co2"));
		 fuel.setText(extras.getString("fuel"));
		 euro.setText(extras.getString("euro"));
		 emissions.setText(extras.getString("emissions"));
		  	export.setText(extras.getString("export"));
		  	tax2.setText(extras.getString("tax"));
		colour.setText(extras.getString("colour"));
		 type.setText(extras.getString("type"));
		wheel.setText(extras.getString("wheel"));
	weight.setText(extras.getString("weight"));
		 msg.setText(extras.getString("v5"));

		// The title is make and model joined by a space, taken from the fields set just above.
		getSupportActionBar().setTitle(this.make + " " + this.model);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setPadding(0, 0, 0, 0);
		toolbar.setContentInsetsAbsolute(0, 0);

		// Reads the toolbar's private title TextView by reflection so a long title scrolls once as
		// a marquee. Focus and selection are needed for the marquee to run. If the field is
		// missing or can't be read, the exception is ignored and the title keeps its default look.
		Field f;
		try {
			f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			TextView mTitleTextView = (TextView) f.get(toolbar);
			mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTitleTextView.setFocusable(true);
			mTitleTextView.setFocusableInTouchMode(true);
			mTitleTextView.requestFocus();
			mTitleTextView.setSingleLine(true);
			mTitleTextView.setSelected(true);
			mTitleTextView.setMarqueeRepeatLimit(1);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		
		
		roadTax.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle dataBundle = new Bundle();
				dataBundle.putString("Emissions4tax", TAXmotStatusActivity.this.emissions);

					Intent cars = new Intent(TAXmotStatusActivity.this,RoadTaxActivity.class);
				cars.putExtras(dataBundle); 
				startActivity(cars);
			}
		});
		
		
		
		// Builds a mobile Wikipedia address from make and model. The make is title-cased with
		// spaces turned into underscores, and a null or empty model gives a make-only page. A
		// one-word model stays as it is when shorter than 4 characters or when it contains "MX-",
		// and is otherwise title-cased. With two words, each word of 4 or more characters is
		// title-cased, the second word is appended only when it has at least 4 characters, and any
		// three-or-more-word model keeps only its title-cased first word. For example, LAND ROVER
		// with RANGE ROVER gives Land_Rover_Range_Rover.
		wiki.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String urls;
				String make1 = toTitleCase(TAXmotStatusActivity.this.make).replace(" ", "_");
				String modelT = TAXmotStatusActivity.this.model;
				if      (modelT == null)  urls = "https://en.m.wikipedia.org/wiki/"+make1;
				else if (modelT.equals(""))  urls = "https://en.m.wikipedia.org/wiki/"+make1;
				else {
					String model1 = "";
					String[] split2 = modelT.split("\\s+");
					if (split2.length == 1) {
						if (modelT.length() < 4) 
						{
							model1 = modelT;
						}
						else if (modelT.contains("MX-")) 
						{
							model1 = modelT;
						}
						else
						{
							model1 = toTitleCase(modelT);
						}
					} 
					else if (split2.length == 2) {
						String firstPart = "";
						if (split2[0].length() <  4) 
						{
							firstPart = split2[0];
						}
						else if (split2[0].length() >  3) 
						{
							firstPart = toTitleCase(split2[0]);
						}
						
						if (split2[1].length() <  4) 
						{
							model1 = firstPart;
						}
						else if (split2[1].length() >  3) 
						{
							model1 = firstPart + "_" + toTitleCase(split2[1]);
						}
					}				
					else {
						model1 = toTitleCase(split2[0]);
					}
					urls = "https://en.m.wikipedia.org/wiki/" + make1 + "_" + model1;
				}
				Bundle dataBundle = new Bundle();
				dataBundle.putString("theurl", urls);
				dataBundle.putString("thetitle", "VEHICLE WIKI");

				Intent cars = new Intent(TAXmotStatusActivity.this,MyWebviewActivity.class);
				cars.putExtras(dataBundle); 
				startActivity(cars);
			}
		});


		// Past the click limit no ad is requested and the banner stays hidden until the reset.
		if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
			adView.destroy();
			adView.setVisibility(View.GONE);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Each click callback adds one to the shared click count and saves it with commit, which
		// writes at once. Once the count passes adClickLimit, the banner is hidden with GONE.
		adView.setAdListener(new AdListener() {

			@Override
			public void n() {
			}

			@Override
			public void d() {
			}

			@Override
			public void onAdClicked() {
				// The count is a static in VehicleActivity, so clicks on this screen add to the
				// same total that other screens check against adClickLimit.
				VehicleActivity.adClickCount++;

				SharedPreferences              prefe  = PreferenceManager.getDefaultSharedPreferences(TAXmotStatusActivity.this);
				SharedPreferences.Editor editor = prefe.edit(); 

				editor.putInt("ad_click_count",VehicleActivity.adClickCount);
				editor.commit();

				if (VehicleActivity.adClickCount > VehicleActivity.adClickLimit) {
					if (adView != null) {
						adView.destroy();
						adView.setVisibility(View.GONE);
					}
				}
			}

		});
		
		// Sends the same make, plate and first-registration text as a tap on the MOT status view.
		bmot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle dataBundle = new Bundle();
				dataBundle.putString("make", make.getText().toString());
				dataBundle.putString("plate", plate.getText().toString());
				dataBundle.putString("firstreg", date.getText().toString());

				Intent cars = new Intent(TAXmotStatusActivity.this,MOThistoryActivity.class);
				cars.putExtras(dataBundle);
				startActivity(cars);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceIdsGroupTwo.report_menu, menu);
		// Puts in place a VM policy built from a new builder, replacing whatever policy the
		// process had before.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
			
		} else if (id == ViewIds.view_details) {
			// Tries the market: scheme first and falls back to the web store page. If no app
			// accepts either, a toast is shown, and the item still counts as handled.
			Intent rateapp = new Intent(Intent.ACTION_VIEW);
			rateapp = new Intent(Intent.ACTION_VIEW);
			rateapp.setData(Uri.parse("market://details?id=com.syvemex.mot"));
			if (startActivitySafely(rateapp)) return true;
			rateapp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syvemex.mot"));
			if (startActivitySafely(rateapp)) return true;
			Toast.makeText(this, "Install Google Play App", Toast.LENGTH_SHORT).show();
			return true;
			
		} else if (id == ViewIds.share) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Take a look at this Android App");
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.syvemex.mot");
			startActivity(Intent.createChooser(share, "MOT / TAX Checker"));
			return true;
			
		} else if (id == ViewIds.info) {
			AlertDialog.Builder infoDialog = new AlertDialog.Builder(TAXmotStatusActivity.this);
			infoDialog.setTitle("(DVLA) & (DVSA) License Information");
			infoDialog.setMessage("Contains public sector information licensed under the Open Government Licence v3.0.");
			infoDialog.setPositiveButton("View", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.nationalarchives.gov.uk/doc/open-government-licence/version/3/"));
					startActivity(intent);		
				}
			});
			infoDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			infoDialog.show();
			return true;
			
		} else if (id == ViewIds.clear_hist) {
			AlertDialog.Builder caveatDialog = new AlertDialog.Builder(TAXmotStatusActivity.this);
			caveatDialog.setTitle("Disclaimer");
			caveatDialog.setMessage("The app or developer does not represent the Driver and Vehicle Licensing Agency or the Driver and Vehicle Standards Agency.");
			caveatDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			caveatDialog.show();
			return true;
			
			} else if (id == ViewIds.pdf_report) {

				// The file name joins make, model, plate and a 14-digit timestamp with one-second
				// resolution. An export in the same second reuses that name, so any file already
				// there is deleted first.
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String currentDateandTime = sdf.format(new Date());
				File file = new File(getOrCreateDir("MOT TAX APP"), "tax "+ make + " " +model+ " "+ plate + " " + currentDateandTime+ ".pdf");
				if (file.exists()) file.delete();
				Boolean saveFailed = false;
				
				PdfDocument document = new PdfDocument();
				try {
					// Captures the llx layout at its own size and stretches it to fill a single
					// page sized to the screen in pixels, without keeping the aspect ratio. For
					// example, a 1080x3000 layout on a 1080x2340 screen is squeezed to 2340 pixels
					// high.
					LinearLayout ll2 = (LinearLayout) findViewById(ViewIds.llx);
					snapshot = captureView(ll2, ll2.getWidth(), ll2.getHeight());
					DisplayMetrics displaymetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					float screenHeight = 	displaymetrics.heightPixels;
					float screenWidth =  displaymetrics.widthPixels;	
					int iHeight = (int)(screenHeight);
					int iWidth = (int)(screenWidth);

					PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(iWidth, iHeight, 1).create();

					PdfDocument.Page page = document.startPage(pageInfo);
					Canvas canvas = page.getCanvas();
					Paint paint = new Paint();
					// The page is painted white first, so transparent parts of the capture come
					// out white in the PDF.
					paint.setColor(Color.WHITE);
					canvas.drawPaint(paint);
					snapshot = Bitmap.createScaledBitmap(snapshot, iWidth, iHeight, true);
					canvas.drawBitmap(snapshot, 0,0, null);

					document.finishPage(page);
					// try-with-resources closes the stream; an IOException marks the save as
					// failed and shows its message in a toast.
					try (FileOutputStream out = new FileOutputStream(file)) {
						document.writeTo(out);
					}

				} catch (IOException e) {
					saveFailed = true;
					e.printStackTrace();
					Toast.makeText(this, "Error: " + e.toString(), Toast.LENGTH_LONG).show();
				}
				// Closing the document releases its pages after both the success and the
				// IOException paths.
				document.close();
				if (!saveFailed) {
					if (file.exists()) {
						{
							// Both branches share the file through the app's FileProvider
							// authority and grant read access on the content URI. The Android 7
							// and later branch puts make, model and plate in the subject, and the
							// other branch only make and plate.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								Intent sharePdfIntent = new Intent(Intent.ACTION_SEND);
								sharePdfIntent.setType("*/*");
								Uri uri= FileProvider.getUriForFile(this,  "com.syvemex.mot.fileProvider", file);
								sharePdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								sharePdfIntent.putExtra(Intent.EXTRA_STREAM, uri);
								sharePdfIntent.putExtra(Intent.EXTRA_SUBJECT, make + " "+model + " "+plate);
								sharePdfIntent.putExtra(Intent.EXTRA_TEXT, "Created with MOT History ROAD TAX Car Checker\nhttps://play.google.com/store/apps/details?id=com.syvemex.mot\n\n"+make + " " + model + " "+plate);
								startActivity(Intent.createChooser(sharePdfIntent, ""));
								// The toast appears as soon as the chooser opens, not after the
								// user finishes sharing.
								Toast.makeText(this, "Report saved", Toast.LENGTH_LONG).show();
							}
							else
							{
								Intent sharePdfIntent = new Intent(Intent.ACTION_SEND);
								sharePdfIntent.setType("*/*");
								Uri uri= FileProvider.getUriForFile(this,  "com.syvemex.mot.fileProvider", file);
								sharePdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								sharePdfIntent.putExtra(Intent.EXTRA_STREAM, uri);
								sharePdfIntent.putExtra(Intent.EXTRA_SUBJECT, make +" "+plate);
								sharePdfIntent.putExtra(Intent.EXTRA_TEXT, "Created with MOT History ROAD TAX Car Checker\nhttps://play.google.com/store/apps/details?id=com.syvemex.mot\n\n"+make + " " + model + " "+plate);

								startActivity(Intent.createChooser(sharePdfIntent, ""));
								Toast.makeText(this, "Report saved", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			return true;

		} else {
			return super.onOptionsItemSelected(item);
		}

	}	

	@Override
	public void onResume() {

		super.onResume();
		
		long       currentTimeMillis = 0;
		long       date_lastused     = 0;
		
		android.content.SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor          edit  = prefe.edit();

		// The click count is reloaded from preferences on every resume, which picks up clicks
		// saved by other screens.
		date_lastused                = prefe.getLong("date_lastused",0);
		VehicleActivity.adClickCount = prefe.getInt("ad_click_count", 0);

		currentTimeMillis            = System.currentTimeMillis();

									   //set to 86400000 for daily ad reset, 3600000 for hourly ad reset
		if ((currentTimeMillis>=(date_lastused+86400000L))) {
			// Runs when 86,400,000 ms have passed since the stored reset time. A stored time of T
			// resets at T+86,400,000 but not at T+86,399,999. On first use the default of 0 makes
			// this true at once, which records the first reset time.
			VehicleActivity.adClickCount = 0;
			 currentTimeMillis      = System.currentTimeMillis();
			 edit.putInt("ad_click_count",VehicleActivity.adClickCount);
			 edit.putLong("date_lastused",currentTimeMillis);
			 edit.commit();
	
			// After a reset the banner is requested again and made visible, even if onCreate or a
			// click had hidden it.
			adView = (AdView) this.findViewById(ViewIds.adViewSmall);
		
			AdRequest adRequest = new AdRequest.Builder().build();
	
			adView.loadAd(adRequest);
	
			adView.setVisibility(View.VISIBLE);
		}

	}

}
