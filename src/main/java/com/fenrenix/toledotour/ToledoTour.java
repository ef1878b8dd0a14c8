/*
 * Shows a map of Toledo with places of interest and a walking route, follows the user by real GPS
 * or by a simulated walk along that route, and reads place texts aloud with text-to-speech. Place
 * records and route points sit in static arrays, so they outlive the activity and are loaded only
 * while entryCount is still 0. Each fix reaches onLocationChanged, which updates the current and
 * previous points, may recentre the map and hands the fix to the overlay's proximity check. A
 * search fills resultIndexes, and onCreate then opens a results list or the route dialog for a
 * single hit.
 */
package com.fenrenix.toledotour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own LocationListener and TextToSpeech init listener, so GPS fixes and the speech
 * engine's ready call come straight back into this activity.
 */
public class ToledoTour extends MapActivity implements LocationListener, TextToSpeech.OnInitListener {
	MapView mapView;
	List restaurants;
	MapController mapController;
    /**
     * Zoom level kept as a field; onCreate sets the map zoom through the controller instead.
     */
    private int zoomLevel = 0;
	private  GeoPoint startPoint;
    /**
     * Current and previous fix in microdegrees; onLocationChanged shifts the current pair into the
     * previous pair before storing the new one.
     */
    private int prevLatE6, prevLngE6, latE6, lngE6;
	private GeoPoint previousPoint;
	int photoCount=0;
	int photoIndex=0;
	/**
	 * Set to 1 by onCreate when the display height is above 800 pixels; it picks the mainh layout
	 * and the h variants of the view-mode strings.
	 */
	public static int largeScreen=0;
	/**
	 * Number of loaded place records, and the bound that search scans up to; while it is 0,
	 * onCreate loads the records and the route.
	 */
	public static int entryCount=0;
	private static int resultCount=0;
	/**
	 * Caps how many hits search keeps, and sizes resultIndexes.
	 */
	private static int maxResults=20;
	/**
	 * Holds 1-based record positions (record n is stored as n+1), so readers subtract 1 before
	 * indexing titles and the other place arrays.
	 */
	public static int []resultIndexes=new int[maxResults];
	/**
	 * The place arrays run in parallel: one index gives a record's title, description, category,
	 * image number, photo count and coordinates, for at most 200 records.
	 */
	public static String[] titles=new String[200];
	public static String []descriptions=new String[200];
	public static String []categories=new String[200];
	public static int []imageNumbers=new int[200];
	public static int []photoCounts=new int[200];
	public static int []placeLatitudesE6=new int[200];
	public static int []placeLongitudesE6=new int[200];
	/**
	 * Route points are kept in order, and routeDistances holds a running distance for each point;
	 * simulateStep treats it as rising from one point to the next.
	 */
	public static GeoPoint []routePoints=new GeoPoint[500];
	public static GeoPoint []placePoints=new GeoPoint[200];
	public static double []routeDistances=new double[500];
	public static int routePointCount=0;
	/**
	 * Distance walked by the simulated GPS, measured against routeDistances; it grows on every
	 * simulateStep call.
	 */
	static int traveledDistance=0;
	/**
	 * Takes the first two characters of the default locale, e.g. "es_ES" gives "es"; onCreate then
	 * maps every value other than es and en to en.
	 */
	public static String language=Locale.getDefault().toString().substring(0, 2);
	/**
	 * Hit count left by the last search, or -1 when there is none; onCreate reads it to choose
	 * between the results list and the route dialog.
	 */
	private static int pendingResults=-1;
	/**
	 * Static, so the intro screen opens only once per process even when the activity is created
	 * again.
	 */
	private static int introShown=0;

	/**
	 * Lists the current hits by title; each index is 1-based, so resultIndexes[n]-1 picks the
	 * record. The click listener gets the dialog so it can close it after a pick.
	 */
	private void showResultsDialog()
        {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.results));
        ListView modeList = new ListView(this);
        // The array is sized from resultCount, so an empty search yields an empty list.
        String[] stringArray = new String[resultCount];
        for(int n=0;n<resultCount;n++) stringArray[n]=titles[resultIndexes[n]-1];
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, android.R.id.text1, stringArray);
        modeList.setAdapter(modeAdapter);
        builder.setView(modeList);
        final Dialog dialog = builder.create();

        modeList.setOnItemClickListener(
                new SearchResultClickListener(this, dialog));
 
        dialog.show();
    }
        
    // Replaces any previous test provider and feeds location updates from the simulated route
    void startSimulatedGps() {
    	try {
    		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    		// A test provider with this name may be left over from an earlier start; it is removed
    		// first so that adding it again does not clash.
    		if(locationManager.getProvider("GPS_TEST")!=null) locationManager.removeTestProvider("GPS_TEST");
    		locationManager.addTestProvider("GPS_TEST", false, false, false, false, false, false, false, 1, 1);
    		locationManager.setTestProviderEnabled("GPS_TEST", true);
    		locationManager.setTestProviderStatus("GPS_TEST", LocationProvider.AVAILABLE, null, System.currentTimeMillis());
    		// The interval is given in seconds and converted to milliseconds, e.g. 20 becomes
    		// 20000. The listener is this activity, so every location set on GPS_TEST arrives in
    		// onLocationChanged.
    		locationManager.requestLocationUpdates("GPS_TEST", gpsIntervalSeconds*1000, minDistanceMeters, this);
    	} catch (Exception e) {
    		Toast.makeText(getBaseContext(),
    				"Error en setTestProvider" + e.toString(),
    				Toast.LENGTH_SHORT).show();
    	}
    }

    void startRealGps() {
    	try {
    		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    		// Drops the simulated provider before asking for real GPS updates.
    		if(locationManager.getProvider("GPS_TEST")!=null) locationManager.removeTestProvider("GPS_TEST");
    		initLocation(LocationManager.GPS_PROVIDER);
    	} catch (Exception e) {
    		Toast.makeText(getBaseContext(),
    				"Error situando GPS_PROVIDER como real provider" + e.toString(),
    				Toast.LENGTH_SHORT).show();
    	}
    }

    void findRestaurants() {
    	// Runs only while the layers flag asks for a lookup. The flag is cleared only after the
    	// lookup succeeds, so a failed lookup stays pending for the next call.
    	if(geocodePending==1) {
    		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
    		try {
    			// Requests up to 5 addresses for the name inside a latitude/longitude box given as
    			// its lower-left and upper-right corners.
    			restaurants = geocoder.getFromLocationName("Toledo,Spain", 5, 39.856512, -4.028605, 39.860838, -4.025288);
    			Toast.makeText(getBaseContext(), "Numero rest=" + restaurants.size(), Toast.LENGTH_SHORT).show();
    			geocodePending=0;
    			// Redraws the map so the overlay can draw the new results.
    			mapView.invalidate();
    		} catch (Exception e) {
    			Toast.makeText(getBaseContext(),
    					"Error en Geocoder al recuperar Restaurantes:" + e.toString(),
    					Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
    		}
    	}
    }

    /**
     * satelliteView is reset first and set only for the satellite and combined modes. A mode that
     * matches no string leaves the map layers as they were. Large screens compare against the h
     * variants.
     */
    void setViewMode(String mode) {
    	satelliteView=false;
    	if(largeScreen==0) {
    		if(mode.compareTo(getString(R.string.vista_sat))==0) {
    			satelliteView=true;
    			mapView.setSatellite(true);
    			mapView.setStreetView(false);
    		}
    		if(mode.compareTo(getString(R.string.vista_cal))==0) {
    			mapView.setStreetView(true);
    			mapView.setSatellite(false);
    		}
    		if(mode.compareTo(getString(R.string.vista_combi))==0) {
    			satelliteView=true;
    			mapView.setSatellite(true);
    			mapView.setStreetView(true);
    		}
    	} else {
    		if(mode.compareTo(getString(R.string.vista_sath))==0) {
    			satelliteView=true;
    			mapView.setSatellite(true);
    			mapView.setStreetView(false);
    		}
    		if(mode.compareTo(getString(R.string.vista_calh))==0) {
    			mapView.setStreetView(true);
    			mapView.setSatellite(false);
    		}
    		if(mode.compareTo(getString(R.string.vista_combih))==0) {
    			satelliteView=true;
    			mapView.setSatellite(true);
    			mapView.setStreetView(true);
    		}
    	}
    }
    
     /**
      * Requests updates from the given provider every gpsIntervalSeconds, and only after at least
      * minDistanceMeters of movement. A failure shows a toast and is not thrown.
      */
     final void initLocation(String locationProvider) {
     try {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(locationProvider, gpsIntervalSeconds*1000, minDistanceMeters, this);
   }catch (Exception e) {
        Toast.makeText(getBaseContext(),
                "Error en initLocation" + e.toString(),  
                Toast.LENGTH_SHORT).show();
        }
     }
        
    final void stopSpeech(){
    	try {tts.stop();}  
    	catch (Exception e) 
    	{
    		Toast.makeText(this, "Error Stopping TTS:"+e.toString(), Toast.LENGTH_SHORT).show();;
    	}
    }
    LocationManager locationManager;
    
   private static void search(String q0){
	   // Titles are matched against the uppercase query with their accented capital vowels made
	   // plain, and descriptions against the lowercase query with accented small vowels made
	   // plain. So the title pass finds "CATEDRAL" for "catedral".
	   String q1 = q0.toUpperCase();
	   String q2 = q0.toLowerCase();
	   // Title hits come first, in record order. A second pass adds description hits only while
	   // there is room, and it skips records already found.
	   resultCount=0;
	   for(int n=0;n<entryCount&&resultCount<maxResults;n++){
		   String title=titles[n].replace('Á', 'A').replace('É', 'E').replace('Í', 'I').replace('Ó', 'O').replace('Ú', 'U');
		   if(title.indexOf(q1)>=0) {resultIndexes[resultCount]=n+1;resultCount++;}
	   }
	   // Set here and again after the description pass; the value that counts is the one set at
	   // the end.
	   pendingResults=resultCount;
	   if(resultCount<maxResults)
	   {
	   for(int n=0;n<entryCount&&resultCount<maxResults;n++){
		   String desc=descriptions[n].toLowerCase().replace('á', 'a').replace('é', 'e').replace('í', 'i').replace('ó', 'o').replace('ú', 'u');
		   int duplicate=0;
		   if(desc.indexOf(q2)>=0) {
			   // A linear scan over the hits so far keeps any record from appearing twice, e.g.
			   // when both its title and its description match.
			   for(int m=0;m<resultCount;m++){if(resultIndexes[m]==n+1) duplicate=1;}
			   if(duplicate==0) {resultIndexes[resultCount]=n+1;resultCount++;}
			   }
	   }
	   }
	   // With hits in records 3 and 7 only, resultIndexes begins {4, 8} and pendingResults is 2,
	   // so onCreate opens the results list.
	   pendingResults=resultCount;
   }

    void clearPendingSpeech() {
    	pendingSpeech=0;
    }

    /**
     * QUEUE_FLUSH drops whatever was being spoken before the title starts, and QUEUE_ADD then
     * queues the description behind it. Both read selectedIndex, so a place must already be
     * selected.
     */
    void speakDescription() {
    	try {
    		if(language.compareTo("es")==0) tts.setLanguage(new Locale("es", "ES"));
    		if(language.compareTo("en")==0) tts.setLanguage(new Locale("en", "EN"));
    		tts.speak(titles[selectedIndex].toLowerCase(), TextToSpeech.QUEUE_FLUSH, null);
    		tts.speak(descriptions[selectedIndex], TextToSpeech.QUEUE_ADD, null);
    	} catch (Exception e) {
    		Toast.makeText(this, "Error TTS:"+e.toString(), Toast.LENGTH_SHORT).show();
    	}
    }

    // Advances the simulated position along the route and announces upcoming turns
    void simulateStep() {
    	// Adds int(gpsIntervalSeconds * 1.5) to the distance, so the default of 20 moves the
    	// walker 30 units per step.
    	traveledDistance += (int) (gpsIntervalSeconds*1.5);
    	TourOverlay overlay = tourOverlay;
    	int segment = 0;
    	// Finds the first segment whose running distances enclose the walked distance. With
    	// routeDistances {0, 100, 160} and 130 walked, segment 1 is picked. Past the end of the
    	// route, or with fewer than two points, segment becomes -1 and the step does nothing.
    	while (true) {
    		if (segment >= routePointCount-1) {
    			segment = -1;
    			break;
    		}
    		if (traveledDistance >= routeDistances[segment] && traveledDistance <= routeDistances[segment+1]) break;
    		segment++;
    	}
    	if (segment != -1) {
    		double lat1=routePoints[segment].getLatitudeE6()/1E6;
    		double lon1=routePoints[segment].getLongitudeE6()/1E6;
    		double lat2=routePoints[segment+1].getLatitudeE6()/1E6;
    		double lon2=routePoints[segment+1].getLongitudeE6()/1E6;
    		// The segment length is worked out again from its end points, and the fraction
    		// covered/segmentLength places the fix between those points.
    		double segmentLength=TourOverlay.distanceMeters(lat1, lon1, lat2, lon2);
    		double covered=traveledDistance-routeDistances[segment];
    		double remaining=routeDistances[segment+1]-traveledDistance;
    		Location location = new Location("GPS_TEST");
    		location.setLatitude(lat1+(lat2-lat1)*covered/segmentLength);
    		location.setLongitude(lon1+(lon2-lon1)*covered/segmentLength);
    		// The time, the elapsed-realtime stamp and the accuracy are all set because the
    		// location manager turns down a test location that lacks them.
    		location.setTime(System.currentTimeMillis());
    		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    		location.setAccuracy(1);
    		try {
    			// Goes through the overlay's reference to the activity, so the fix is pushed into
    			// the GPS_TEST provider that startSimulatedGps registered.
    			overlay.tour.locationManager.setTestProviderLocation("GPS_TEST", location);
    		} catch (Exception e) {
    			Toast.makeText(overlay.tour.getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
    		}
    		// Turn warnings fire only when the end of the current segment is closer than
    		// turnWarningDistance and another route point follows it.
    		if (remaining < overlay.turnWarningDistance && segment+2 < routePointCount) {
    			int next=segment+1;
    			// The deltas describe the incoming leg into the next point and the outgoing leg
    			// after it, in plain degree space. The sign of their cross product tells the side
    			// of the turn, and the dot product gives its angle.
    			double dLat1=routePoints[next].getLatitudeE6()/1E6-routePoints[next-1].getLatitudeE6()/1E6;
    			double dLon1=routePoints[next].getLongitudeE6()/1E6-routePoints[next-1].getLongitudeE6()/1E6;
    			double dLat2=routePoints[next+1].getLatitudeE6()/1E6-routePoints[next].getLatitudeE6()/1E6;
    			double dLon2=routePoints[next+1].getLongitudeE6()/1E6-routePoints[next].getLongitudeE6()/1E6;
    			double cross=dLat1*dLon2-dLat2*dLon1;
    			double cosAngle=(dLat1*dLat2+dLon1*dLon2)/(Math.sqrt(dLat1*dLat1+dLon1*dLon1)*Math.sqrt(dLat2*dLat2+dLon2*dLon2));
    			double angle=Math.acos(cosAngle)*180.0/Math.PI;
    			// Nearly straight segments count as no turn
    			if (Math.abs(cosAngle) > 0.95) cross=0.0;
    			if (cross == 0.0) angle=0.0;
    			else if (!(cross > 0.0)) angle=-angle;
    			int direction=1;
    			if (angle < 0.0) direction=-1;
    			if (!(Math.abs(angle) < overlay.minTurnAngle)) {
    				String turn = direction==1 ? overlay.tour.getString(R.string.giro_dcha)
    						: overlay.tour.getString(R.string.giro_izda);
    				// The remaining distance is cut to a whole number, e.g. 42.7 is shown and
    				// spoken as 42.
    				String distanceText=" "+(int)remaining+" "+overlay.tour.getString(R.string.metros);
    				String message=turn+distanceText;
    				Toast.makeText(overlay.tour.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    				ToledoTour speaker=overlay.tour;
    				try {
    					if(language.compareTo("es")==0) speaker.tts.setLanguage(new Locale("es", "ES"));
    					if(language.compareTo("en")==0) speaker.tts.setLanguage(new Locale("en", "EN"));
    					// The warning flushes any speech in progress, including a place
    					// description.
    					speaker.tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
    				} catch (Exception e) {
    					Toast.makeText(speaker, "Error TTS:"+e.toString(), Toast.LENGTH_SHORT).show();
    				}
    			}
    		}
    	}
    }

    void navigateToPlace() {
    	// The location is sent as decimal degrees, e.g. 39856600 microdegrees gives 39.8566.
    	String coords=""+(placePoints[selectedIndex].getLatitudeE6()/1E6)+","+(placePoints[selectedIndex].getLongitudeE6()/1E6);
    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+coords)));
    }

    void showPhoto() {
    	titulo_foto="";
    	// Drawable names follow m<imageNumber>_<photoIndex>, e.g. image 12, photo 3 gives m12_3;
    	// they are looked up by name at run time.
    	String uri = "m" + imageNumbers[selectedIndex]+"_"+photoIndex;
    	image_item.setImageResource(getResources().getIdentifier(uri, "drawable", "com.fenrenix.toledotour"));
    	tourOverlay.clearLabel();
    	// titulo_fotoT and image_item come from the record dialog in onPrepareDialog, so this only
    	// works once that dialog has been shown.
    	titulo_fotoT.setText(titulo_foto);
    }

    void showFullPhoto() {
    	// A managed dialog is built only the first time its id is shown, in onCreateDialog, which
    	// loads the photo itself. When the dialog is shown again that step is skipped, so the
    	// current photo is set here.
    	showDialog(2);
    	if(dialogImageOpen>0) {
    		String uri = "m" + imageNumbers[selectedIndex]+"_"+photoIndex;
    		full_image.setImageResource(getResources().getIdentifier(uri, "drawable", "com.fenrenix.toledotour"));
    		titulo_fullT.setText(titulo_foto);
    	}
    }

    // Opens Street View at the route point nearest to the selected place, looking towards it
    void openPlaceStreetView() {
    	if(selectedIndex!=-1) {
    		GeoPoint point=tourOverlay.nearestRoutePoint(placePoints[selectedIndex]);
    		double placeLat=placePoints[selectedIndex].getLatitudeE6()/1E6;
    		double placeLon=placePoints[selectedIndex].getLongitudeE6()/1E6;
    		double pointLat=point.getLatitudeE6()/1E6;
    		// The heading is the bearing in degree space from the route point to the place, with
    		// 90 added. When the latitudes are equal, the place latitude is nudged by 1e-7 so the
    		// latitude difference is not zero.
    		double heading=Math.atan2(placeLon-point.getLongitudeE6()/1E6, (placeLat==pointLat ? 1e-07+pointLat : placeLat)-pointLat)*180.0
    				/Math.PI+90.0;
    		String url="google.streetview:cbll="+""+(point.getLatitudeE6()/1E6)+","+(point.getLongitudeE6()/1E6)+
    				"&cbp=1,"+heading+",,-20,-5&mz=21";
    		try {
    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    		} catch (Exception e) {
    			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
    		}
    	}
    }

    void clearSimulatedGps() {
    	simulatedGps=0;
    }

    // Releases what onCreate started: the GPS listener, the refresh task and the speech engine
    @Override
    protected void onDestroy() {
    	// The order keeps the listener and the refresh task from firing into an activity whose
    	// speech engine is already shut down.
    	locationManager.removeUpdates(this);
    	handler.removeCallbacks(updateTask);
    	tts.shutdown();
    	super.onDestroy();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(introShown==0) {
    		introShown=1;
    		Intent pintent = new Intent(this, com.fenrenix.toledotour.WebVw.class);
    		pintent.putExtra("myadd", 1);
    		startActivity(pintent);
    	}
    	// Only the height is used. Anything over 800 pixels switches to the large layout, which
    	// holds the same ids that are looked up below.
    	Display display;
    		display = getWindowManager().getDefaultDisplay(); 
    	display.getWidth();
    	int height = display.getHeight();
    	if(height>800) largeScreen=1;
    	if(largeScreen==1)
    		setContentView(R.layout.mainh);  
    	else 
    		setContentView(R.layout.main) ; 
        
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        // The built-in zoom controls are moved into the layout's zoom container rather than
        // floating over the map.
        View view=mapView.getZoomControls();
        LinearLayout zoollayout=(LinearLayout)findViewById(R.id.zoom);
        zoollayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mapView.displayZoomControls(true);
        mapController = mapView.getController();

        //Start point = Toledo
		String []coords={"39.8566","-4.0253"};
		double dlat=Double.parseDouble(coords[0]);
		double dlon=Double.parseDouble(coords[1]);	
		
		
		// Degrees become microdegrees by multiplying by one million and cutting to an integer,
		// e.g. -4.0253 becomes -4025300.
		startPoint= new GeoPoint((int)(dlat*1000000),(int)(dlon*1000000));
        mapController.animateTo(startPoint);
        mapController.setZoom(17);

        tourOverlay = new TourOverlay(this);       
        List<Overlay> mapOverlays = mapView.getOverlays();
        // Any overlays already on the map are removed, so the tour overlay is the first one; the
        // location overlay is added later in this method.
        mapOverlays.clear();
        mapOverlays.add(tourOverlay);
        initLocation(LocationManager.GPS_PROVIDER);
        language=Locale.getDefault().toString().substring(0, 2);
        // The speech language is set only for es and en, so every other locale falls back to
        // English.
        if(language.compareTo("es")!=0&&language.compareTo("en")!=0) language="en";
        
		RadioButton satb=(RadioButton)findViewById(R.id.vista_satelite);
    	RadioButton callesb=(RadioButton)findViewById(R.id.vista_calles);
    	RadioButton combib=(RadioButton)findViewById(R.id.vista_combi);
    	satb.setOnClickListener(clickListener);
    	callesb.setOnClickListener(clickListener);
    	combib.setOnClickListener(clickListener);

        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // Request code 0 checks whether speech data is installed. The engine is created right
        // after, and onInit sets its language once it is ready.
        startActivityForResult(checkIntent, 0);
        tts= new TextToSpeech(this, this);
        Intent searchintent = getIntent();
        if (Intent.ACTION_SEARCH.equals(searchintent.getAction())) {
            String query = searchintent.getStringExtra(SearchManager.QUERY);
            // A search that arrives before the records are loaded scans nothing, because
            // entryCount is still 0, and leaves pendingResults at 0.
            search(query);
            
        }
        // The records and route are static, so they are loaded only for the first instance in a
        // process.
        if(entryCount==0){
    	poiLoader=new RecordLoader(this);
    	try{poiLoader.loadRecords();}
    	catch (IOException e) {
    		e.printStackTrace();
    		Toast.makeText(getBaseContext(),
                    "INITIALIZING ERROR:"+e.toString(),   
                    Toast.LENGTH_SHORT).show();
    	}
    	try{
    	tourOverlay.loadRoute();
        // Only a search that came with the launch intent opens the route dialog here.
        // pendingResults is then reset to -1, which keeps the hit handling below from running on
        // this first load.
        if(pendingResults>=0) tourOverlay.showRouteDialog();
        pendingResults=-1;
        // Running distances are built after the route is loaded; simulateStep depends on them.
        TourOverlay.computeRouteDistances();
    	} catch (Exception e){
    	}
        }
        if(pendingResults>1) showResultsDialog();
        if(pendingResults==1) {
        	// A single hit is selected at once: its 1-based index is turned back into a record
        	// index before the route dialog opens.
        	selectedIndex=resultIndexes[0]-1;
            tourOverlay.showRouteDialog();
        }
        
        updateTask = new RefreshTask(this);
        // The first refresh is posted gpsIntervalSeconds later, e.g. 20000 ms with the default.
        handler.postDelayed(updateTask, gpsIntervalSeconds*1000);
        List<Overlay> mapOverlaysPos = mapView.getOverlays();
			myLocationOverlay = new MyLocationOverlay(this, mapView);
			mapOverlaysPos.add(myLocationOverlay);
			// Starts the location overlay's own fixes, apart from the updates this activity
			// receives.
			myLocationOverlay.enableMyLocation();
		mapView.invalidate();
    }
	
    
    @Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    case 5:
	        dialog = new Dialog(this);
	        dialog.setContentView(R.layout.help);
	        dialog.setTitle(getString(R.string.helptitle));
	        Button ayuda2Button = (Button) dialog.findViewById(R.id.ayuda2);
	        ayuda2Button.setOnClickListener(new DismissAndRunClickListener(this, dialog));
	        break;
	    case 3:
	        dialog = new Dialog(this);
	        dialog.setContentView(R.layout.parametros);
	        dialog.setTitle(getString(R.string.parametros_title));
	        
	        EditText gpsIntervalEditText = (EditText)dialog.findViewById(R.id.gpstime);
	        // The settings form starts from the current field values, and the save listener is
	        // given the widgets so it can read them back when OK is pressed.
	        gpsIntervalEditText.setText(""+gpsIntervalSeconds);
	        CheckBox followCheckBox=(CheckBox) dialog.findViewById(R.id.gpson);
	        if(followGps==1) followCheckBox.setChecked(true); else followCheckBox.setChecked(false);
	        RadioButton realGpsRadioButton=(RadioButton)dialog.findViewById(R.id.gps_real);
	        if(simulatedGps==1) realGpsRadioButton.setChecked(true);
	        RadioButton simulatedGpsRadioButton=(RadioButton)dialog.findViewById(R.id.gps_simul);
	        if(simulatedGps==0) simulatedGpsRadioButton.setChecked(true);
	        CheckBox nearbyAlertsCheckBox=(CheckBox)dialog.findViewById(R.id.recson);
	        if(nearbyAlerts==1) nearbyAlertsCheckBox.setChecked(true);
	        else nearbyAlertsCheckBox.setChecked(false);
	        EditText nearbyDistanceEditText=(EditText)dialog.findViewById(R.id.recdist);
	        nearbyDistanceEditText.setText(""+nearbyDistance);
	        
	        Button cancelButton1 = (Button) dialog.findViewById(R.id.salir1);
	        cancelButton1.setOnClickListener(new CancelDialogClickListener(this, dialog));
	        Button okButton1 = (Button) dialog.findViewById(R.id.ok1);
	        okButton1.setOnClickListener(
	                new SettingsSaveClickListener(this, followCheckBox, realGpsRadioButton, nearbyAlertsCheckBox, gpsIntervalEditText, nearbyDistanceEditText, dialog));
	    break;
	       
	    case 1:
	        dialog = new Dialog(this);
	        // The large-screen record layout is used for every screen size. Its buttons and images
	        // route to listeners that act on this activity.
	        dialog.setContentView(R.layout.ficha_recursoh);
	        dialog.setTitle(getString(R.string.ficha_recurso));
	        final TextView tituloFichaTextView=(TextView) dialog.findViewById(R.id.titulo);
	        tituloFichaTextView.setOnClickListener(new NoOpClickListener(this));
	        Button cancelarFichaButton = (Button) dialog.findViewById(R.id.cancelar);
	        cancelarFichaButton.setOnClickListener(new CancelButtonListener(this, dialog));
	        Button tomapaButton = (Button) dialog.findViewById(R.id.tomapa);
	        tomapaButton.setOnClickListener(new GpsPromptClickListener(this, dialog));
	        Button icomapaButton = (Button) dialog.findViewById(R.id.comoir);
	        icomapaButton.setOnClickListener(new TourButtonListener(this));
	        final ImageView sonidoImageView = (ImageView) dialog.findViewById(R.id.sonido);
	        sonidoImageView.setOnClickListener(new SoundToggleListener(this, sonidoImageView));
	        ImageButton adelanteImageButton = (ImageButton) dialog.findViewById(R.id.adelante);
	        adelanteImageButton.setOnClickListener(new CycleCounterClickListener(this));
	        ImageButton atrasImageButton = (ImageButton) dialog.findViewById(R.id.atras);
	        atrasImageButton.setOnClickListener(new StepBackListener(this));
	        ImageView fullphotoImageView = (ImageView) dialog.findViewById(R.id.image_item);
	        fullphotoImageView.setOnClickListener(new ToggleClickListener(this));       
	        ImageButton StreetviewrImageButton = (ImageButton) dialog.findViewById(R.id.streetviewr);
	        StreetviewrImageButton.setOnClickListener(new ActionClickListener(this));
	        break;
	    case 4:
	        dialog = new Dialog(this);
	        dialog.setContentView(R.layout.layers);
	        dialog.setTitle(getString(R.string.layers_title));
	        CheckBox restaurantesCheckBox=(CheckBox) dialog.findViewById(R.id.restaurantes);
	        CheckBox hotelesCheckBox=(CheckBox) dialog.findViewById(R.id.hoteles
	        		);
	        Button cancelButton2 = (Button) dialog.findViewById(R.id.salir2);
	        cancelButton2.setOnClickListener(new CloseDialogClickListener(this, dialog));
	        Button okButton2 = (Button) dialog.findViewById(R.id.ok2);
	        okButton2.setOnClickListener(new CheckBoxSaveClickListener(this, restaurantesCheckBox, hotelesCheckBox, dialog));

	        break;
	    case 2:
	        dialog = new Dialog(this);
	        dialog.setContentView(R.layout.imagen);
	        dialog.setTitle(getString(R.string.foto_amp));
	        // The title and image views are kept in fields so showFullPhoto can update them when
	        // the dialog is shown again.
	        titulo_fullT=(TextView) dialog.findViewById(R.id.titulo_fotof);
	        titulo_fullT.setText(titulo_foto);
	        full_image=(ImageView) dialog.findViewById(R.id.image_full);
	        String uri = "m" + imageNumbers[selectedIndex]+"_"+photoIndex;
	        int imageResource = getResources().getIdentifier(uri, "drawable", "com.fenrenix.toledotour");
	        full_image.setImageResource(imageResource);
	        // Marks that full_image and titulo_fullT are now set, which showFullPhoto checks
	        // before using them.
	        dialogImageOpen=1;
	        Button cerrarButton = (Button) dialog.findViewById(R.id.cerrarfoto);
	        cerrarButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
	        break;
	default:
	    dialog = null;
	    }
	    return dialog;
	} 

    /**
     * Runs before every display of a managed dialog, so the record dialog always shows the place
     * chosen by the current selectedIndex.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
	        
	    case 1:
	        final TextView tituloTextView=(TextView)dialog.findViewById(R.id.titulo);
	        tituloTextView.setText(titles[selectedIndex]);
	        final TextView descripcionTextView=(TextView)dialog.findViewById(R.id.descripcion);
	        descripcionTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	        descripcionTextView.setText(descriptions[selectedIndex]);
	        photoCount=photoCounts[selectedIndex];
	        // The photo views are kept in fields for showPhoto, and the photo viewer restarts at
	        // photo 1 each time.
	        titulo_fotoT=(TextView) dialog.findViewById(R.id.titulo_foto);	        
	        image_item=(ImageView) dialog.findViewById(R.id.image_item);
	        if(photoCount>0){
	        photoIndex=1;
	        titulo_foto="";
	        tourOverlay.clearLabel();
	        titulo_fotoT.setText(titulo_foto);
	        String uri = "m" + imageNumbers[selectedIndex]+"_"+photoIndex;
	        int imageResource = getResources().getIdentifier(uri, "drawable", "com.fenrenix.toledotour");
	        image_item.setImageResource(imageResource);
	        }
	        else{
	        	titulo_fotoT.setText("");
	        	// A place with a photo count of 0 shows a placeholder image and an empty caption.
	        	image_item.setImageResource(R.drawable.photo_not_available);
	        }
	        break;

        }
    }


    
	 /**
	  * MapActivity requires this answer; the map never reports a route as displayed.
	  */
	 protected boolean isRouteDisplayed() {
	        return false;
	    }
	 
	 public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu, menu);
	        return true;
	    }

	TextToSpeech tts;
	@Override
	public void onInit(int status) {
        // The engine is ready only at this point, so the language is set here as well as before
        // each speak call.
        if(language.compareTo("es")==0)tts.setLanguage(new Locale("es", "ES"));
        else if(language.compareTo("en")==0) tts.setLanguage(new Locale("en", "EN"));
        else tts.setLanguage(new Locale("en", "EN"));
        
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	    switch (keyCode) 
	    {
	        // The 1 and 2 keys zoom in and out; the key event is still passed on to the superclass
	        // afterwards.
	        case  KeyEvent.KEYCODE_1: 
	            MapController mC = mapView.getController(); 
	            mC.zoomIn();
	            break; 
	       case  KeyEvent.KEYCODE_2: 
	    	   mapView.getController().zoomOut();
	            break; 
	    } 

	    return super.onKeyDown(keyCode, event); 
	} 

	 public void onLocationChanged(Location location) {
	    int lat = (int) (location.getLatitude() * 1E6); 
	    int lng = (int) (location.getLongitude() * 1E6);
	    // On the first fix the previous position equals the current one. previousPoint is built
	    // only from the second fix on, so menu actions that need a direction check fixCount first.
	    if(fixCount==0){prevLatE6=lat; prevLngE6=lng;}
	    else {prevLatE6 = latE6; prevLngE6 = lngE6;}
		latE6 = lat; 
	    lngE6 = lng; 
	    if(fixCount>0) previousPoint=new GeoPoint(prevLatE6,prevLngE6);
	    fixCount++;
		// Reconverts the same values to microdegrees, e.g. latitude 39.8566 becomes 39856600.
		currentPoint = new GeoPoint(
	              (int) (location.getLatitude()  * 1E6),
	              (int) (location.getLongitude() * 1E6)				
	);
		if(followGps==1) mapController.animateTo(currentPoint);
		mapView.invalidate();
		// The raw Location, with its accuracy and time, goes to the overlay's proximity check on
		// every fix.
		tourOverlay.checkProximity(location);	
	 }
	 
	 	private String[] viewCommands={"acercar","acerca","alejar","aleja","norte","sur","este","oeste"};

	/**
	 * -1 means no place is selected; openPlaceStreetView tests it, while the photo and speech
	 * methods assume a valid index.
	 */
	public int selectedIndex=-1;
	ImageView image_item=null;
	TextView titulo_fotoT=null;
	ImageView full_image=null;
	TextView titulo_fullT=null;
	String titulo_foto;
	    /**
	     * Set to 1 once the enlarged-photo dialog exists; its view fields are valid from then on.
	     */
	    int dialogImageOpen=0;
	int pendingSpeech=0;
	boolean descriptionSilent=true;
    boolean walkPaused=false;
    int followGps=0;
    /**
     * One value sets the location update interval, the delay of the first refresh and the distance
     * of each simulated step.
     */
    int gpsIntervalSeconds=20;
    int updateSeconds=20;
    int minDistanceMeters=10;
    int simulatedGps=0;
    int nearbyAlerts=1;
    int nearbyDistance=30;
    int alertDistance=50;
    int fixCount=0;
    boolean satelliteView=false;
    /**
     * Toggled by the info menu item: while idle, a press starts the five help texts; a second
     * press stops them and speaks a short closing line.
     */
    private boolean speechIdle=true;
    int geocodePending=0;
    int restaurantsLayer=0;
    int hotelsLayer=0;
	    Handler handler = new Handler();
	TourOverlay tourOverlay;
	GeoPoint currentPoint;
	private View.OnClickListener clickListener = new ViewModeClickListener(this);


	 public void onProviderDisabled(String provider) {
	     
	 }
	    
	 public void onProviderEnabled(String provider) {
	      
	 }

	 public void onStatusChanged(String provider,int status, Bundle extras) {
	      
	 }
	 private Runnable updateTask;
	 MyLocationOverlay myLocationOverlay=null;
	 

	 public boolean onOptionsItemSelected(MenuItem item) {
		    // Handle item selection
		    switch (item.getItemId()) {
		    case R.id.settings:
		        showDialog(3);
		        return true;
		    case R.id.buscar:
		    	onSearchRequested();
		    	return true;
		    case R.id.layers:
		        showDialog(4);
		        return true;
		    case R.id.streetview2:
		    	
		    	String url="";
		        // With no fix, no URL is built and nothing is launched; the item still counts as
		        // handled.
		        if (fixCount != 0) {
		        	// With only one fix there is no direction of travel, so a fixed heading is
		        	// used.
		        	if(fixCount==1)
		        		url="google.streetview:cbll="+""+(currentPoint.getLatitudeE6()/1e6)+","+(currentPoint.getLongitudeE6()/1e6)+
		        			"&cbp=1,99.56,,1,-5.27&mz=21";
		        			else {
			        			double currLat=currentPoint.getLatitudeE6()/1e6,
			        				   currLon=currentPoint.getLongitudeE6()/1e6,
			        				   prevLat=previousPoint.getLatitudeE6()/1e6,
			        				   prevLon=previousPoint.getLongitudeE6()/1e6;
			        			
			        			// Nudges the current latitude by 1e-7 when it equals the previous
			        			// one, so the latitude difference is never zero.
			        			if(currLat==prevLat) currLat=prevLat+0.0000001;
			        			double rad2degrees=180.0/Math.PI;
			        			// The heading is the direction of the last move in degree space,
			        			// measured from north, e.g. a move due east gives 90.
			        			double prevAngle=Math.atan2(currLon-prevLon, currLat-prevLat)*rad2degrees;
			        		url="google.streetview:cbll="+""+(currentPoint.getLatitudeE6()/1e6)+","+(currentPoint.getLongitudeE6()/1e6)+
       			"&cbp=1,"+prevAngle+",,1,-5&mz=21";
		        	}
	
		        try{
		        	startActivity(new Intent(Intent.ACTION_VIEW, 
		     			   Uri.parse(url)));
		        } catch (Exception e)
		        {
		                Toast.makeText(getBaseContext(),
		                        e.toString(), 
		                        Toast.LENGTH_SHORT).show();
		                // If the first launch throws, the same intent is tried once more, and that
		                // second failure is shown with its own prefix.
		                try{
		    		         startActivity(new Intent(Intent.ACTION_VIEW, 
		    				Uri.parse(url)));   
		                } catch (Exception e1)
		                {
		                        Toast.makeText(getBaseContext(),
		                                "Intento 2:"+e1.toString(), 
		                                Toast.LENGTH_SHORT).show();
		                }
		        }
	        } 
		        return true;	
		    case R.id.buscar_near:
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	// The notice cannot be dismissed without OK, and the nearby search runs only from
		    	// that button's listener.
		    	builder.setMessage(R.string.aviso_near)
		    	     .setCancelable(false)
		    	     .setPositiveButton("OK", new NearbySearchClickListener(this))
		    	     .create().show();
		    	      builder.create();

		    	return true; 
		    case R.id.info:
		    	showDialog(5);
		    	String text1=getString(R.string.text1_info);
		    	String text2=getString(R.string.text2_info);
		    	String text3=getString(R.string.text3_info);
		    	String text4=getString(R.string.text4_info);
		    	String text5=getString(R.string.text5_info);
		    	// speechIdle is set before speaking, so a second press takes the stop branch. If
		    	// speaking fails, speechIdle is set back to true.
		    	if(speechIdle){
		    		try{
						speechIdle=false;
			            if(language.compareTo("es")==0)tts.setLanguage(new Locale("es", "ES"));
			            if(language.compareTo("en")==0) tts.setLanguage(new Locale("en", "EN"));
			  		    tts.speak(text1, TextToSpeech.QUEUE_FLUSH, null);
					   tts.speak(text2, TextToSpeech.QUEUE_ADD, null);
					   tts.speak(text3, TextToSpeech.QUEUE_ADD, null);
					   tts.speak(text4, TextToSpeech.QUEUE_ADD, null);
					   tts.speak(text5, TextToSpeech.QUEUE_ADD, null);
				   
		    		} catch (Exception e){
		       		 Toast.makeText(this, "Error TTS:"+e.toString(), Toast.LENGTH_SHORT).show();
		       	  speechIdle=true;
		         } }
		    	else {
		    		stopSpeech();
		       String text1p=getString(R.string.text1_infop);
		    		try{
						if(language.compareTo("es")==0)tts.setLanguage(new Locale("es", "ES"));
			            if(language.compareTo("en")==0) tts.setLanguage(new Locale("en", "EN"));

			            tts.speak(text1p, TextToSpeech.QUEUE_FLUSH, null);
					   speechIdle=true;
						}
					   catch (Exception e)
					   {
						   speechIdle=true;
			       		 Toast.makeText(this, "Error TTS:"+e.toString(), Toast.LENGTH_SHORT).show();

					   }
		    	}
		     
		    	return true;
		        
		    default:
		        return super.onOptionsItemSelected(item);
		    }
		}

		/**
		 * Static, like the place arrays it fills; onCreate creates and runs it only while no
		 * records are loaded.
		 */
		public static RecordLoader poiLoader;

}
