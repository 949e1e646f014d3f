/*
 * Shows bundled photo assets as a grid or list of thumbnails, and lets the user open a photo,
 * share it, or set it as wallpaper from a long-press context menu. The adapter takes its thumbnail
 * names from a string array and loads each bitmap through an image loader; a tap starts the
 * content activity with the tapped position. Setting a wallpaper first checks the storage write
 * permission and keeps the chosen position in pendingItemId, so that onRequestPermissionsResult
 * can carry on after the prompt. It then either streams the asset straight into WallpaperManager,
 * or copies it into the public Pictures folder, registers it with MediaStore and offers an
 * attach-data chooser. A receiver, registered in onCreate and unregistered in onDestroy, shows a
 * success toast when a wallpaper change arrives while wallpaperPending is set.
 */
package com.mivorio.dev649829.app730563;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery122698 extends MivorioActivity {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
PhotoAdapter adapter;
    /**
     * Starts as white; onCreate replaces it with the theme's window colour only while it still
     * holds that default.
     */
    int windowColor = Color.WHITE;
    private int pendingPosition = -1;
    /**
     * Decided once, when the activity is constructed. When false, the context menu gets no
     * wallpaper entry and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isLowMemory();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager write. It is cleared when that write
     * fails, or by WallpaperChangeReceiver once the success toast is shown.
     */
    private boolean wallpaperPending = false;
    /**
     * Request code passed by the rationale dialog's OK button. It is set to 2 before that dialog
     * is built, which matches the case handled in onRequestPermissionsResult.
     */
    int pendingPermissionRequest;
    /**
     * Photo position to use as wallpaper once the permission answer arrives;
     * onRequestPermissionsResult reads it back from here.
     */
    private int pendingItemId;
    private final BroadcastReceiver wallpaperChangeReceiver =
            new WallpaperChangeReceiver();
    /**
     * Computed in initCustomViewsContent and read by every PhotoViewHolder constructor to size its
     * square thumbnail.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical linear
     * list.
     */
    private int layoutType = 1;
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    private Uri exportImageToPictures(int position, boolean forWallpaper) {
        String assetFileName = getPhotoAssetPath(position);
        if (assetFileName != "") {
        Uri sourceUri = Uri.parse(assetFileName);
        if (sourceUri != null) {
            Uri targetUri = null;
            String path = sourceUri.getLastPathSegment();
            // Keeps everything from the last dot onwards; for example, "beach.jpg" gives ".jpg".
            String extension = path.substring(path.lastIndexOf("."));
            String baseName;
            if (!forWallpaper) {
                if (path != null && !"".equals(path)) {
                    baseName = path;
                } else {
                    baseName = "image";
                    extension = ".jpg";
                }
            } else {
                if (path != null && !"".equals(path)) {
                    baseName = path;
                    extension = path.substring(path.lastIndexOf("."));
                    baseName= "wallpaper";
                } else {
                    baseName = "wallpaper";
                    extension = ".jpg";
                }
            }
            File dir;
            // getExternalStoragePublicDirectory exists only from API 8; older versions build the
            // same Pictures path by hand.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
                dir = new File(
                        Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES),
                        File.separator + "SpongeBob Wallpaper");
            else
                dir = new File(
                        Environment
                                .getExternalStorageDirectory()+ File.separator + "Pictures"+ File.separator + "SpongeBob Wallpaper");
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
            String dirPath = dir.getAbsolutePath();
            File targetFile = null;
            if (dirPath != null) {
                String uniquePathName = uniqueFilePath(dirPath, baseName,
                        extension);
                targetUri = Uri.parse(uniquePathName);
                if (targetUri != null) {
                    targetFile = new File(targetUri.getPath());
                }
            }
            if (targetFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the package; otherwise
                    // it throws, and that lands in the catch below.
                    AssetFileDescriptor afd = getResources().getAssets()
                            .openFd(assetFileName);
                    copyAssetToFile(afd, targetFile);
                    // The scan runs asynchronously, so setAsWallpaper may not find the file in
                    // MediaStore yet; in that case it inserts the row itself.
                    Intent i = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                    sendBroadcast(i);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes any partial copy, so the next export does not treat that name as
                    // taken and no half-written image is left behind.
                    targetFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
            // The URI is returned whether or not the copy succeeded, because the IOException is
            // caught above; a failed copy leaves no file. Callers check that the file exists
            // before relying on it.
            return targetUri;
        }
        }
        return null;
    }
    /**
     * Maps a grid position to a path inside the assets folder, using the photo_files array. A
     * blank array entry yields the literal "", which callers test for before they open anything. A
     * position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoAssets = getResources()
                .getStringArray(R.array.Gallery122698_photo_files);
        String filePathInAssets = "";
        if (!"".equals(photoAssets[position])) {
            filePathInAssets = "Gallery122698/gallery_730563_649829_122698/"
                    + photoAssets[position];
        }
        return filePathInAssets;
    }
    private static String uniqueFilePath(String targetDir, String baseName, String extension) {
        String uniquePathName = baseName + extension;
        File uniqueFile = new File(targetDir, uniquePathName);
        int n = 0;
        while (uniqueFile.exists()) {
            uniquePathName = baseName + ++n + extension;
            uniqueFile = new File(targetDir, uniquePathName);
        }
        return "file://" + targetDir + File.separator + uniquePathName;
    }
    /**
     * Copies the asset stream into targetFile in 8 KB chunks until read returns -1. Every
     * IOException is printed and rethrown, so that exportImageToPictures can delete the target and
     * show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int len = 0;
            // read returns the number of bytes actually filled, so only len bytes of buf are
            // written on each pass.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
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
                    // Closing the buffered output stream flushes its last bytes, so a write
                    // failure can surface here; it is rethrown like the others.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /**
     * Chooses between two routes. Before Gingerbread, when WallpaperSupport reports no
     * attach-intent support, the asset is streamed directly into WallpaperManager. Otherwise the
     * asset is exported to Pictures, looked up or inserted in MediaStore, and offered through an
     * ACTION_ATTACH_DATA chooser, so that another app sets it. If no app can take that chooser, a
     * WallpaperSupport fallback is shown when one exists; otherwise the asset is set directly.
     */
    private void setAsWallpaper(int position) {
        Uri wallpaperUri = null;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsAttachIntent()) {
                String filePathInAssets = getPhotoAssetPath(position);
                if (filePathInAssets != "") {
                    try {
                        // Raised before setStream, so that the WALLPAPER_CHANGED broadcast caused
                        // by this write is reported as a success by the receiver.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets()
                                .open(filePathInAssets);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String filePathInAssets = getPhotoAssetPath(position);
                if (filePathInAssets != "") {
                    wallpaperUri = exportImageToPictures(
                            position, wallpaperEnabled);
                    File mediaFile = new File(wallpaperUri.getPath());
                    String filename = mediaFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks for an existing MediaStore row with this exact path, so that a file
                    // that is already indexed gets reused rather than inserted twice.
                    Cursor cursor = cr
                            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[] { MediaStore.Images.Media._ID },
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[] { filename }, null);
                    Uri imageUri = null;
                    // moveToFirst is false when nothing matched. A new row is then inserted only
                    // if the file really exists, because a failed copy leaves no file behind.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.Images.Media._ID));
                        // Builds the content URI from the row id; for example, id 42 gives
                        // EXTERNAL_CONTENT_URI followed by /42.
                        imageUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else {
                        if (mediaFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filename);
                            imageUri = cr
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            values);
                        }
                    }
                    // Closed on both the found and the inserted branch, once the id has been read.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        // The MIME type is also sent as a "mimeType" extra, alongside the intent's
                        // own type, for receivers that read it from there.
                        intent.putExtra("mimeType", "image/*");
                        String title = getString(R.string.set_as_chooser_title);
                        Intent chooser = Intent.createChooser(intent, title);
                        // Starts the chooser in a new task, as requested by
                        // FLAG_ACTIVITY_NEW_TASK.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                            } else {
                                // no activity can take the image, so set it directly
                                try {
                                    if (filePathInAssets != "") {
                                        try {
                                            // Raised again so that the receiver reports the direct
                                            // write, as on the pre-Gingerbread route.
                                            wallpaperPending = true;
                                            InputStream is = getResources()
                                                    .getAssets().open(
                                                            filePathInAssets);
                                            try {
                                                WallpaperManager.getInstance(this)
                                                        .setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            wallpaperPending = false;
                                            Toast.makeText(
                                                    this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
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
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery122698_activity_title);
    }
    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed label reported as the type of this activity.
        return "Photo Index";
    }
    @Override
    public String[] getParentClassNamesArray() {
        // Reads the parent class names from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    /**
     * The lifecycle, menu and back overrides below only pass through to the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
         super.onStop();
    }
    @Override
    protected void onResume() {
         super.onResume();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
    super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime and matched by unregisterReceiver in
        // onDestroy; it picks up changes made by the direct setStream routes.
        registerReceiver(wallpaperChangeReceiver, filter);
        if (windowColor == Color.WHITE) {
            windowColor = ThemeColors
                    .getWindowColor(this);
        }
        this.setToolbarTitle(R.string.Gallery122698_activity_title);
        initCustomViewsContent();
        // Places the banner inside the view whose id is contentAdLayout.
        AdManager.showBanner(this, findViewById(R.id.contentAdLayout));
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    /**
     * Sizes thumbnails so that whole columns exactly fill the screen width. It starts from a third
     * of the shorter side, rounds the column count up, and then divides the width evenly. Portrait
     * 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, size 360. Landscape 1920x1080: size
     * 360, 1920/360 = 5 but 5 < 5.33, so 6 columns, and the size becomes 1920/6 = 320. This runs
     * before setAdapter, so every view holder sees the final thumbnailSize.
     */
    private void initCustomViewsContent() {
   recyclerView = findViewById(R.id.recycler);
   if (recyclerView != null)
    {
    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    columnCount = display.getWidth() / thumbnailSize;
    // Integer division truncates, so the count is bumped by one whenever the width is not an exact
    // multiple of the size.
    if (columnCount < (double) display.getWidth() / thumbnailSize) columnCount++;
    thumbnailSize = display.getWidth() / columnCount;
    // Tells RecyclerView that adapter changes will not change its own size, so it can skip
    // measuring itself again on those changes.
    recyclerView.setHasFixedSize(true);
    switch (layoutType)
     {
     case 0:
      layoutManager = new LinearLayoutManager(this);
      break;
     case 1:
      layoutManager = new GridLayoutManager(this, columnCount);
      break;
     default:
      layoutManager = new LinearLayoutManager(this);
      break;
     }
    recyclerView.setLayoutManager(layoutManager);
    adapter = new PhotoAdapter(this);
    if (layoutType == 1)
     {
     // Spacing is added only in grid mode; the linear list has none.
     recyclerView.addItemDecoration(new GridSpacingDecoration(this));
     }
    recyclerView.setAdapter(adapter);
    }
}
    /**
     * The context menu puts the adapter position in the item id and the action in the group id: 1
     * sets the wallpaper, 3 shares, and 2 does nothing. An id of -1, RecyclerView's value for an
     * unbound holder, goes straight to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int position = item.getItemId();
        if(position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both the request code and the position are stored first, because the
                        // permission answer arrives later, in onRequestPermissionsResult.
                        pendingPermissionRequest = 2;
                        pendingItemId = position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // True after the user has declined once. A dialog explains the need,
                            // and only its OK button asks again; Cancel leaves things as they are.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String saveRationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener rationaleAlertListener =
                                        new DialogInterface.OnClickListener() {
                                            public final void onClick(DialogInterface dialog, int whichButton) {
                                                // Only the positive button goes on to the
                                                // permission request, and it uses
                                                // pendingPermissionRequest, which is 2 here.
                                                switch (whichButton) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery122698.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                pendingPermissionRequest);
                                                        break;
                                                }
                                            }
                                        };
                                new AlertDialog.Builder(this).setMessage(saveRationale).setPositiveButton(android.R.string.ok, rationaleAlertListener).setNegativeButton(android.R.string.cancel, rationaleAlertListener).create().show();
                            } else {
                                // Request code 2 is the one onRequestPermissionsResult treats as a
                                // wallpaper request.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2 /* MY_PERMISSIONS_REQUEST */);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set straight
                            // away.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // The type is always image/jpeg, whatever the asset's extension is.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String filePathInAssets = getPhotoAssetPath(position);
                            if (filePathInAssets != "") {
                                // The stream is a content URI whose path is the asset path, under
                                // this app's provider authority, so no file is copied for sharing.
                                shareIntent
                                        .putExtra(
                                                Intent.EXTRA_STREAM,
                                                Uri.parse("content://com.mivorio.dev649829.app730563.provider.FileAssetProvider/"
                                                        + filePathInAssets));
                                String title = getString(R.string.share_using);
                                shareIntent = Intent.createChooser(shareIntent, title);
                            } else {
                                // A blank asset entry leaves nothing to share, so no chooser is
                                // started.
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }else{
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2 /* MY_PERMISSIONS_REQUEST */: {
                // grantResults can be empty when the permission prompt was interrupted, so the
                // length is checked before the first result is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
 /**
  * Adapter which shows a thumbnail for each photo
  */
 public final class PhotoAdapter extends RecyclerView.Adapter
  {
  private Context context;
  /**
   * Thumbnails are named by photo_index_files, while export and share use photo_files; both are
   * indexed by the same grid position.
   */
  int photoIndexArrayRes = R.array.Gallery122698_photo_index_files;
  private ImageLoader imageLoader = null;
  /**
   * These initialisers run when the adapter is constructed in initCustomViewsContent, after the
   * activity's resources are available.
   */
  Resources resources = Gallery122698.this.getResources();
  String[] photoNames = resources.getStringArray(photoIndexArrayRes);
  private final LayoutInflater inflater;
  public PhotoAdapter(Context context)
   {
   this.context = context;
   inflater = LayoutInflater.from(context);
   imageLoader = ImageLoader.create(context);
   }
  @Override
   public final int getItemCount()
   {
   // One grid cell for each name in the thumbnail array.
   return photoNames.length;
   }
  // Called by the layout manager when it wants new views to be created
  @Override
   public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
   {
   // attachToRoot is false because RecyclerView attaches the view itself; the parent is passed
   // only for its layout parameters.
   View view = LayoutInflater.from(parent.getContext())
    .inflate(R.layout.index_grid_entry, parent, false);
   return new PhotoViewHolder(view);
   }
  // Called by the layout manager when it wants to new data in an existing view
  @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
   {
   final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
   if (viewHolder != null && viewHolder.thumbnail != null)
    {
    // The view is tagged with the asset path while a load may still be pending. When the loader
    // returns a drawable at once, the image is set and the tag is cleared.
    String asset = "Gallery122698/gallery_730563_649829_122698/" + photoNames[position];
    ImageLoadTask photoThumbnailLoader = new ImageLoadTask(viewHolder.thumbnail, asset);
    viewHolder.thumbnail.setTag(asset);
    BitmapDrawable drawable = imageLoader.loadBitmap(asset, photoThumbnailLoader);
    if (drawable != null)
     {
     viewHolder.thumbnail.setImageDrawable(drawable);
     viewHolder.thumbnail.setTag(null);
     }
    }
   }
  /**
   * ViewHolder class which contains the view for each entry
   */
  public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
   {
   ImageView thumbnail = null;
   /**
    * Wires the tap and long-press handlers. The context menu listener is installed only when at
    * least one menu action is enabled. The thumbnail is forced to a thumbnailSize square.
    */
   public PhotoViewHolder(View v)
    {
    super(v);
    v.setOnClickListener(this);
    if (wallpaperEnabled || shareEnabled) v.setOnCreateContextMenuListener(this);
    thumbnail = v.findViewById(R.id.thumbnail);
    if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
    }
   @Override
   public final void onClick(View view)
    {
    int position = getAdapterPosition();
    try
     {
     // The content activity is looked up by name; if it is missing, the ClassNotFoundException is
     // swallowed and the tap does nothing.
     Class<?> contentActivity = Class.forName("com.mivorio.dev649829.app730563.Gallery122698_Content");
     Intent intent = new Intent(Gallery122698.this, contentActivity);
     // FLAG_ACTIVITY_CLEAR_TOP reuses an existing copy of the content activity in the back stack,
     // closing the activities above it.
     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     intent.putExtra("index_position", position);
     ContentNavigator.navigate(Gallery122698.this, intent);
     } catch (ClassNotFoundException e)
     {
     }
    }
   @Override
   public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
    // The position becomes each menu item's id, and the group numbers 1 and 3 are what
    // onContextItemSelected switches on.
    int position = getAdapterPosition();
    contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled)
     {
     contextMenu.add(1, position, 0,
      R.string.photo_context_menu_wallpaper);
     }
    if (shareEnabled)
     {
     contextMenu.add(3, position, 0,
      R.string.photo_context_menu_share);
     }
    }
   }
  }

 /**
  * Broadcast listener for WallpaperChangedEvent
  */
 private final class WallpaperChangeReceiver extends BroadcastReceiver
  {
  @Override
  public final void onReceive(Context context, Intent intent) {
   // Only changes made while this activity's own write is pending produce the toast. The flag is
   // then cleared, so later wallpaper changes stay silent.
   if (wallpaperPending) {
    Toast.makeText(context, R.string.wallpaper_set_successfully,
        Toast.LENGTH_LONG).show();
    wallpaperPending = false;
   }
  }
 }
}
