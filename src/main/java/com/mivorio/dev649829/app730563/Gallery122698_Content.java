/*
 * A swipeable full-screen viewer for the photos listed in the Gallery122698_photo_files array,
 * which are bundled as assets, with options to toggle captions, share a photo or set it as
 * wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per array entry and keeps weak
 * references to the fragments it hands out, so the caption toggle can also reach pages that are
 * not current. The wallpaper path starts in requestStoragePermission and, once write access is
 * granted, continues in setAsWallpaper. setAsWallpaper either streams the asset straight to
 * WallpaperManager, or exports it to the public Pictures folder, registers it with MediaStore and
 * opens an ACTION_ATTACH_DATA chooser. WallpaperChangeReceiver is registered in onCreate and
 * unregistered in onDestroy, and it shows a success toast only while wallpaperPending is set.
 * captionsShown survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev649829.app730563;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery122698_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares one checker; isParentReachable asks it
	 * about the "material" parent.
	 */
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
	
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra instead of the
     * first page.
     */
    private boolean restorePosition = true;
	
	/**
	 * Fixed when the activity object is built. It gates the wallpaper menu item, the wallpaper
	 * context item and all of setAsWallpaper.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.disablesWallpaper();

    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and cleared when that call
	 * fails or when the wallpaper-changed broadcast arrives. The success toast therefore appears
	 * only for wallpapers set through the stream path, not for ones set through the chooser.
	 */
	private boolean wallpaperPending = false;
    /**
     * Copied from captionsEnabled when the object is built; onCreate overwrites it from saved
     * state or resets it again.
     */
    private boolean captionsShown = captionsEnabled;
    
    /**
     * Created in onCreate and passed to every fragment made by getItem, so it must exist before
     * the pager asks for its first page.
     */
    private ImageLoader imageLoader = null;
    
    private Uri exportPhoto(int index, boolean forWallpaper) {
    	Uri exportUri = null;
    	File exportFile = null;

        String imageUrl = getPhotoPath(index);
        if (imageUrl != "") {
        	final Uri asset = Uri.parse(imageUrl);
        	
        	if (asset != null) {
                String filename = asset.getLastPathSegment();
                // The extension keeps its leading dot ("beach.png" gives ".png"), because
                // uniqueFileUrl adds it straight after the base name.
                String extension = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        extension = ".jpg";
                        filename = "wallpaper";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
            	String path = "SpongeBob Wallpaper";
            	
            	File dir;
                
            	// From FROYO on, the platform's public Pictures directory is used; on older
            	// systems the same folder is built by hand under the external storage root.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + path);
            	} else {
            		dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + path);
            	}
            
            	// Creates the subfolder, including missing parents, the first time a photo is
            	// exported.
            	if (!dir.exists()) {
            		dir.mkdirs();
            	}
            
            	path = dir.getAbsolutePath();
            
            	String availFile = path;
            	if (availFile != null) {
            		// Picks a name that does not exist yet, so earlier exports are never
            		// overwritten.
            		availFile = uniqueFileUrl(availFile, filename, extension);
            	}
        	
            	if (availFile != null) {
            		exportUri = Uri.parse(availFile);
            		if (exportUri != null) {
            			exportFile = new File(exportUri.getPath());
            		}
            	}
            	if (exportFile != null) {
            		try {
            			// openFd takes the same asset-relative path that getPhotoPath builds.
            			AssetFileDescriptor assetFd = getResources().getAssets().openFd(imageUrl);
            			copyAssetToFile(assetFd, exportFile);
            			// Asks the media scanner to index the new file so gallery apps can see it.
            			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
            		} catch (IOException e) {
            			e.printStackTrace();
            			// Removes the partly written file after a failed copy, so no broken image
            			// is left in Pictures.
            			exportFile.delete();
            			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            		}
            	}
        	}
        }

        return exportUri;
    }

    private static String uniqueFileUrl(String path, String name, String extension) {
        String target = name + extension;
        File f = new File(path, target);

        int found = 0;
        while (f.exists()) {
            found++;
            target = name + found + extension;
            f = new File(path, target);
        }

        return "file://" + path + File.separator + target;
    }
    
    /**
     * When write access is already granted, it sets the wallpaper at once. Otherwise it either
     * shows a rationale dialog whose OK button requests the permission, or it requests the
     * permission directly. Either way, onRequestPermissionsResult finishes the job under request
     * code 2.
     */
    private void requestStoragePermission() {
    	// Must equal the code that onRequestPermissionsResult handles; the direct request in the
    	// else branch uses the literal 2.
    	permissionRequestCode = 2;
    	
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        	
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            	
            	String message = getString(R.string.file_save_permission_request);
            	
            	DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            		@Override
            		public final void onClick(DialogInterface dialog, int whichButton) {
            			switch (whichButton) {
            			case DialogInterface.BUTTON_POSITIVE:
            				// Only OK triggers the system prompt; Cancel closes the dialog and
            				// leaves the wallpaper unchanged.
            				ActivityCompat.requestPermissions(Gallery122698_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            				break;
            			case DialogInterface.BUTTON_NEGATIVE:
            				break;
            			}
            		}
            	};
            	
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                	.setMessage(message)
                	.setPositiveButton(android.R.string.ok, clickListener)
                	.setNegativeButton(android.R.string.cancel, clickListener);

                builder.create().show();
                
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
        	setAsWallpaper(viewPager.getCurrentItem());
        }
    }
    
    private int permissionRequestCode;
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults ) {
        // Only code 2 belongs to this activity; any other code is passed to the superclass.
        switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            	// Uses the page that is current when the answer arrives, which can differ from the
            	// page showing when the request was made.
            	setAsWallpaper(viewPager.getCurrentItem());

            }
        }
        break;
        
        default: {
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        }
    }
    
    /**
     * instantiateItem returns the fragment already attached for that position, or creates one. The
     * bounds check keeps callers such as onPageScrolled, which also pass position+1, from asking
     * for a page past the last one.
     */
    private void applyCaptionState(int position, boolean requestedState, boolean forceUpdate) {

        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (viewerFragment != null) {
                viewerFragment.setCaptionVisible(requestedState, forceUpdate);
            }
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. It logs and rethrows any IOException so
     * that exportPhoto can delete the partial file, and it closes both streams in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
        BufferedInputStream  in  = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in  = new BufferedInputStream (assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int n   = 0;
            while ( (n = in.read(buffer)) != -1 ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Builds an ACTION_SEND chooser for a JPEG whose stream is a content Uri: the provider
     * authority followed by the asset path. For example, photo_files[0]="a.jpg" gives
     * ".../FileAssetProvider/Gallery122698/gallery_730563_649829_122698/a.jpg". It returns null
     * when sharing is off or the index has no path.
     */
    private Intent createShareIntent(int index) {
		if (shareEnabled) {
            Intent shareIntent;

            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                final String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app730563.provider.FileAssetProvider/" + assetPath));
                } else {
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }

            Intent result = null;
            if (shareIntent != null) {
                // Wrapping the intent in a chooser makes the system show the share_using title and
                // lets the user pick the target app.
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return result;
        } else {
            return null;
        }
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		// The next two overrides supply fixed labels, "Photo" and the activity title, that the
		// base activity uses for analytics.
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
    		return getString(R.string.Gallery122698_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Maps a pager index to an asset path under the gallery folder. It returns "" when the index
	 * is outside the array or the entry is empty. For example, index 2 with entry "c.jpg" gives
	 * "Gallery122698/gallery_730563_649829_122698/c.jpg".
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery122698_photo_files);
		
		String url = "";
		
		if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
			url = "Gallery122698/gallery_730563_649829_122698/" + photoFiles[index];
		}
		
		return url;
	}
	
	/**
	 * Chooses between two ways to set the wallpaper. Before GINGERBREAD, on devices without
	 * attach-intent support, the asset is streamed to WallpaperManager. Otherwise the photo is
	 * exported and handed to other apps through ACTION_ATTACH_DATA.
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperSupported) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsAttachIntent()) {
                final String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    try {
                        // Set before the call, so the wallpaper-changed broadcast that setStream
                        // causes finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        String errorText = getString(R.string.failed_to_set_wallpaper);
                        Toast.makeText(this, errorText, Toast.LENGTH_LONG).show();
                    }
                }
				
			} else {
				if (wallpaperSupported) {
                    String imageUrl = getPhotoPath(index);
                    if (imageUrl != "") {
                        Uri targetUri = null;

                        // wallpaperSupported is always true inside this branch, so the export is
                        // named "wallpaper" plus the asset's extension.
                        Uri exportUri = exportPhoto(index, wallpaperSupported);
                        File exportFile = new File(exportUri.getPath());

                        String filePath = exportFile.getAbsolutePath();

                        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
                        // Match on the file path
                        String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
                        String[] selectionArgs = new String[] { filePath };
                        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            final int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                        }
                        else if (exportFile.exists()) {
                            // Add the image to the system gallery if needed
                            ContentValues values = new ContentValues();
                            // No row was found, so a row is inserted with only the path. The
                            // returned content Uri is what the attach intent needs.
                            values.put(MediaStore.MediaColumns.DATA, filePath);

                            targetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (targetUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user choose a target
                            // such as a launcher's wallpaper setter, inside the chooser built
                            // below.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(targetUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            Intent pickupIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                            // Starts the chooser in a new task.
                            pickupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(pickupIntent);
                            } catch (ActivityNotFoundException e) {
                            	// Used when no activity handles the chooser. WallpaperSupport's
                            	// fallback is shown if one exists; otherwise the asset is streamed
                            	// to WallpaperManager just as in the older-system branch.
                            	boolean tryLegacy = false;
                            	if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                            	} else {
                            		tryLegacy = true;
                            	}

                            	if (tryLegacy) {
                            		try {
                            			if (imageUrl != "") {
                            				try {
                            					wallpaperPending = true;
                            					InputStream ins = getResources().getAssets().open(imageUrl);
                            					try {
                            						WallpaperManager.getInstance(this).setStream(ins);
                            					} finally {
                            						ins.close();
                            					}
                            					getActivityTitleForAnalytics();
                            				} catch (IOException e2) {
                            					wallpaperPending = false;
                            					String errorText = getString(R.string.failed_to_set_wallpaper);
                            					Toast.makeText(this, errorText, Toast.LENGTH_LONG).show();
                            				}
                            			}
                            		} catch (NullPointerException npe) {
                            		}
                            	}
                            }
                        }
                    }
				}
			}
		}
	}
	
	@Override
	protected boolean isDetailActivity() {	
		return true;
	}

	/**
	 * Maps the two unpinned detail styles to their pinned counterparts and returns every other
	 * style unchanged, so this screen always uses a pinned detail style.
	 */
	@Override 
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// Class names of possible parent activities, read from the shared activity_000_classes
		// array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }

	@Override
    protected void setContentView() {
        // Called by the base activity in place of the usual setContentView call, so it supplies
        // this screen's layout.
        setContentView(R.layout.photo_main);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery122698_activity_title);
		
		if (savedInstanceState != null) {
			// A missing key defaults to true, so captions are shown.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsShown = captionsEnabled;
		}
        
		imageLoader = ImageLoader.create(this);
		
		// Paired with unregisterReceiver in onDestroy; the receiver lives as long as the activity.
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
		
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        
        viewPager = findViewById(R.id.pager);
        // Converts 16dp into whole pixels for the gap between pages; for example, a density of 2.0
        // gives 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        
        if (restorePosition) {
        	int position = -1;
        	
        	Intent in = getIntent();
			Bundle extras = in.getExtras();
			if (extras != null) {
				// -1 means no position was passed, and the pager stays on page 0.
				position = extras.getInt("index_position", -1);
			}
        	if (position != -1) {
        		viewPager.setCurrentItem(position, false);
        	}
        }
        
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    
    /**
     * Reacts to every wallpaper change, but toasts only while wallpaperPending is true, then
     * clears it so one set produces one toast.
     */
    final private class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
            	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        		wallpaperPending = false;
        	}
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
        	// Written under the same key that onCreate and onRestoreInstanceState read.
        	savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    if (savedInstanceState != null) {
	    	// Restored before calling super, which uses the same default of true as onCreate.
	    	captionsShown = savedInstanceState.getBoolean("CaptionState", true);
	    }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	    	
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    
    /**
     * A state-saving pager adapter over the photo_files array. It also keeps a
     * position-to-fragment map, which the caption toggle reads to update every page still alive.
     */
    final public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    	
    	/**
    	 * The references are weak so the map does not keep alive fragments that the adapter has
    	 * already destroyed. Entries can therefore hold null, and readers must check.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
    	
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            
	        Resources res = getResources();
	        if (res != null) {
	        	
	        	String[] photoFiles = res.getStringArray(R.array.Gallery122698_photo_files);
	        	String[] photoTitles = res.getStringArray(R.array.Gallery122698_photo_titles);
	        	String[] photoCaptions = res.getStringArray(R.array.Gallery122698_photo_captions);
	        	if (photoFiles != null && photoTitles != null && photoCaptions != null) {
	        		fragment = PhotoViewerFragment.newInstance(
	        			"Gallery122698/gallery_730563_649829_122698/" + photoFiles[position], 
	        			photoTitles[position], 
	        			photoCaptions[position],
	        			captionsShown,
	        			imageLoader);
	        	}
	        }
            
            return fragment;
        }

        @Override
        public int getCount() {
        	
            int result = 0;
            
        	Resources res = getResources();
        	String[] photoFiles = res.getStringArray(R.array.Gallery122698_photo_files);
        	// The page count follows the length of photo_files alone.
        	result = photoFiles.length;
	        
	        return result;
    	}

        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {  
            
            super.destroyItem(container, position, object);
            
            // Clears the weak reference but keeps the map key, so a later lookup for this position
            // gets null from get().
            WeakReference<Fragment> frag = fragmentRefs.get(position);
            if (frag != null) {
            	frag.clear();
            }
            
        }
         
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {  
            
            // The superclass returns either a saved or existing fragment or a new one from
            // getItem. The map entry is replaced so it always points at the latest instance for
            // the position.
            Object item = super.instantiateItem(container, position);
            
            if (item != null) {
            	Fragment frag = (Fragment) item;
            	WeakReference<Fragment> oldFrag = fragmentRefs.get(position);
            	if (oldFrag != null) {
            		oldFrag.clear();
            	}
            	fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            
            return (item);
            
        }
        
        
    }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates both the current page and the next one, because during a swipe both can be on
        // screen; applyCaptionState ignores a next page past the end.
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position+1, captionsShown, false);
	}
	
    @Override
	public final void onPageSelected(int position) {
    	viewPager.activeView = null;
        // No forced update here, which lets the fragment skip work if it already has the right
        // state.
        applyCaptionState(position, captionsShown, false);
    }
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
	    
	    if (menu != null) {
            // The inflated menu contains the captions and wallpaper items, and they are removed
            // when their feature is off.
            if (!captionsEnabled) {
            	menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
            	menu.removeItem(R.id.set_as_wallpaper);
            }
        }
	    
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and is always shown as an
            // action-bar icon.
            final MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.captions:
	    	
	    	// The current page is updated with forceUpdate true. Every other page still held in
	    	// fragmentRefs gets the new state without forcing, and pages created later take it
	    	// from getItem.
	    	captionsShown = !captionsShown;
	    	
	    	final int current = viewPager.getCurrentItem();
	    	applyCaptionState(current, captionsShown, true);

	    	for (int i = 0; i < pagerAdapter.getCount(); i++) {
	    		Fragment ref = null;
	    		WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
	    		if (weakRef != null) {
	    			ref = weakRef.get();
	    		}
	    		PhotoViewerFragment photoFrag = (PhotoViewerFragment) ref;
	    		if (i != current && photoFrag != null) {
	    			photoFrag.setCaptionVisible(captionsShown, false);
	    		}
			}
	    	
	    	break;
	    case R.id.share:
	    	
	    	startActivity(createShareIntent(viewPager.getCurrentItem()));
	    	break;
	    	
	    case R.id.set_as_wallpaper:
	    	
	    	// Wallpaper setting always goes through the permission check first.
	    	requestStoragePermission();
	    	
	    	break;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those given in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed with no action.
        final int index = viewPager.getCurrentItem();

        boolean result;
        if (index != -1) {
            switch (item.getGroupId()) {
            case 1: {
                if (wallpaperSupported) {
                	requestStoragePermission();
                }
                result = true;
                break;
            }
            case 2: {
                result = true;
                break;
            }
            case 3: {
                if (shareEnabled) {
                    final Intent shareIntent = createShareIntent(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                result = true;
                break;
            }
            default: {
                result = super.onContextItemSelected(item);
                break;
            }
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperSupported) {
            // The wallpaper item uses group 1 and the share item group 3; onContextItemSelected
            // dispatches on these group ids, not on item ids.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
}
