/*
 * Lets the user pick a photo from the album or take one with the camera, then sends a JSON
 * description of that image into a web page, and can later upload an image file to object storage.
 * A button click goes through PermissionActivity to a system picker or camera activity.
 * onActivityResult reads what comes back, rewrites a camera shot upright when its orientation
 * degree is positive, measures its width and height, and hands a ReadPictures to setPicToView,
 * which calls the page's uploadPhoto function. uploadImage takes a bridge map with the same keys
 * and answers through its success or error callback. setWebView has to be called before any
 * picture result arrives, because setPicToView calls through webView.
 */
package com.brinovio.icoachu.models.posting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinovio.icoachu.BaseFragment;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadPictures;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.jsbridge.module.JBCallback;
import com.brinovio.icoachu.jsbridge.module.JBMap;
import com.brinovio.icoachu.jsbridge.module.WritableJBMap;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.FileUtils;
import com.brinovio.icoachu.utils.IOUtil;
import com.brinovio.icoachu.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageFragment extends BaseFragment {
    /**
     * Request code for camera capture
     */
    public static final int REQUEST_CAMERA = 118;
    /**
     * Request code for picking from the album
     */
    public static final int REQUEST_ALBUM_OK = 119;
    /**
     * Set only through setWebView; every picture result is delivered into the page loaded here.
     */
    private WebView webView;
    private View baseView;
    private MyAsyncHttpClient httpClient;
    private OssClient ossClient;
    /**
     * The camera output file, created just before capture is launched; onActivityResult reads it
     * back, so it has to last until the camera result returns.
     */
    private File mTmpFile;
    /**
     * Shared by toPicture and toCapture, so each of them clears it and refills it with codes
     * before handing it to PermissionActivity.
     */
    private ArrayList<Integer> permissionList = new ArrayList<>();
    private int value = 1;

    Unbinder unbinder;

    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};


    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated and bound once per view; onDestroyView lets it go, so a view made
        // again is inflated and bound afresh. The clients are fetched again every time.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_image, container, false);
            unbinder = ButterKnife.bind(this, baseView);
        }
        httpClient = MyAsyncHttpClient.getInstance(getContext());
        ossClient = OssClient.getInstance(getActivity());
        return baseView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the click listeners; a binding throws if it is unbound twice, and clearing
        // baseView makes the next onCreateView bind a new one.
        unbinder.unbind();
        baseView = null;
    }


    private void toPicture() {
        permissionList.clear();
        permissionList.add(1);
        permissionList.add(2);
        // The picker opens only from permissionPass; a denial does nothing, so the user gets no
        // picker and no result.
        PermissionActivity.tostartActivityForResult(getActivity(), permissionList,
                new PermissionListener() {
                    @Override
                    public void permissionPass() {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        // Intent.setData clears any type set before it, so the intent that is
                        // started carries only the images URI.
                        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_ALBUM_OK);
                    }
                    @Override
                    public void permissionDeny() {}
                });
    }

    private void toCapture() {
        permissionList.clear();
        // The codes depend on current grants. If the read/write set is lacking, 1 and 2 are added,
        // with 0 before them when the camera set is also lacking. If the read/write set is held,
        // only 0 is requested.
        if (PermissionActivity.lacksPermissions(getActivity(), PermissionActivity.RW_PERMISSIONS)) {
            if (PermissionActivity.lacksPermissions(getActivity(), PermissionActivity.CAMERA_PERMISSION)) {
                permissionList.add(0);
            }
            permissionList.add(1);
            permissionList.add(2);
        } else {
            permissionList.add(0);
        }
        PermissionActivity.tostartActivityForResult(getActivity(), permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture starts only when some app can handle it; otherwise nothing starts
                // and mTmpFile keeps its old value.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    mTmpFile = FileUtils.createFile(getActivity().getApplicationContext());
                    // The camera app writes the image into this file instead of returning it in
                    // the result intent, which is why the result handler reads mTmpFile and
                    // ignores data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }

            @Override
            public void permissionDeny() {}
        });
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container) {}

    @Override
    public void initData() {}

    @Override
    public void initListener() {}

    @OnClick({R.id.btn_photo, R.id.btn_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_photo:
                toPicture();
                break;
            case R.id.btn_camera:
                toCapture();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        if (requestCode == REQUEST_CAMERA) {
            // Any result other than RESULT_CANCELED counts as a capture, and a null mTmpFile skips
            // the whole branch.
            if (mTmpFile != null && resultCode != Activity.RESULT_CANCELED) {
                int degree = ImageUtils.getImageDegrees(mTmpFile.getAbsolutePath());

                uri = Uri.fromFile(mTmpFile);
                // The rewrite runs only for a positive degree. For 90, the file is decoded at the
                // computed sample size, turned 90 degrees, and written back over the same URI as
                // JPEG at quality 90, so the file on disk ends up upright.
                if (degree > 0) {
                    Bitmap bitmap = null;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        int size = ImageUtils.calculateBitmapSampleSize(this.getContext(), uri);
                        inputStream = this.getContext()
                                .getContentResolver()
                                .openInputStream(uri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = size;
                        Bitmap oldBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        bitmap = ImageUtils.rotateBitmap(oldBitmap, degree);

                        outputStream = this.getContext()
                                .getContentResolver()
                                .openOutputStream(uri);
                        if (outputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        }
                    } catch (IOException e) {} catch (OutOfMemoryError ex) {} finally {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        IOUtil.closeStream(inputStream);
                        IOUtil.closeStream(outputStream);
                    }
                }
                // The file is measured after any rewrite, so the reported width and height are
                // those of the file as it now stands.
                int[] point = getImageWidthHeight(mTmpFile.getAbsolutePath());
                ReadPictures readPictures = new ReadPictures(mTmpFile.getAbsolutePath(),
                        point[0], point[1], mTmpFile.getPath());
                // Each picture gets a fresh random UUID as its imageId, which uploadImage later
                // copies unchanged into its response.
                readPictures.setUuid(UUID.randomUUID());
                setPicToView(readPictures);
            }
        } else if (requestCode == REQUEST_ALBUM_OK) {
            if ((data != null) && (data.getData() != null)) {
                // The content URI is turned into a filesystem path that serves as both the local
                // path and the URL. getImageWidthHeight decodes from it, and setPicToView takes
                // the file extension from it.
                String realPathFromUri = Tools.getRealPathFromUri(getContext(),
                        Uri.parse(data.getData().toString()));
                int[] point = getImageWidthHeight(realPathFromUri);
                ReadPictures readPictures = new ReadPictures(realPathFromUri, point[0],
                        point[1],realPathFromUri);
                readPictures.setUuid(UUID.randomUUID());
                setPicToView(readPictures);
            }
        }
    }

    /**
     * Reads only the image header, so no pixel memory is allocated. Width is returned at index 0
     * and height at index 1, matching how callers read point[0] and point[1].
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[]{options.outWidth, options.outHeight};
    }

    private void setPicToView(ReadPictures readPictures) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String localPath = readPictures.getLocalPath();
        // Text after the last dot becomes imageType; for /a/photo.jpg that is jpg. A path with no
        // dot gives the whole path, since lastIndexOf returns -1 and substring then starts at 0.
        String storeType = localPath.substring(localPath.lastIndexOf(".")+1);
        try {
            jsonObject.put("imageId", readPictures.getUuid());
            jsonObject.put("imageType", storeType);
            // The page receives getReadPicUrl as imagePath, and uploadImage later reads imagePath
            // as the local file to send.
            jsonObject.put("imagePath", readPictures.getReadPicUrl());
            jsonObject.put("isReading", 0);
            jsonObject.put("high", readPictures.getReadPicHeight());
            jsonObject.put("wide", readPictures.getReadPicWidth());
            // The array always holds exactly one object, one per picture result.
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("json1", jsonArray.toString());
        // Pass the JSON as a properly escaped JS string literal
        webView.loadUrl("javascript:uploadPhoto(" + JSONObject.quote(jsonArray.toString()) + ")");
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * 异步上传单个图片至oss
     */
    public void uploadImage(JBMap json, JBCallback success, JBCallback error) {
        // The storage key comes from getPhotoFileName with the cached user id, and the local file
        // is whatever path the map carries under imagePath.
        ossClient.asyncPutObjectFromLocalFile(
                OssClient.getPhotoFileName(CacheUtil.getInstance(getActivity()).getUserId()),
                json.getString("imagePath"),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // Only a message whose what is 11 counts as success; any other value
                            // passes the original map, unchanged, to error.
                            case 11:
                                String msgString = (String) msg.obj;
                                // The message text is split on this marker, and only its first
                                // segment becomes the new imagePath. Every other field is copied
                                // from the request, so the page gets the same keys with just the
                                // path replaced.
                                String[] s = msgString.split("#icoachu#");
                                WritableJBMap response = new WritableJBMap.Create();
                                response.putString("imageId", json.getString("imageId"));
                                response.putString("imageType", json.getString("imageType"));
                                response.putString("imagePath", s[0]);
                                response.putInt("isReading", 0);
                                response.putInt("high", json.getInt("high"));
                                response.putInt("wide", json.getInt("wide"));
                                success.apply(response);
                                break;
                            default:
                                error.apply(json);
                                break;
                        }
                    }
                });
    }
}
