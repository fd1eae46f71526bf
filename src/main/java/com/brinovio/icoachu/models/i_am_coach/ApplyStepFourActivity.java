/*
 * Runs the fourth step of a coach application: the user enters a real name and a certificate
 * number, picks a nationality, uploads two certificate photos and then submits them for review. On
 * creation it requests any existing details, and the reply reaches mHandler, which prefills the
 * fields. Each photo goes through a chooser popup, a permission check, the camera or the gallery,
 * an optional rotation fix, a crop step and an asynchronous OSS upload; photoType decides whether
 * the public URL lands in picUrl or picUrl2. Text watchers, the country result and the upload
 * callbacks each set one of five flags, and adjustBtnEnable enables the submit control only when
 * all five are true.
 */
package com.brinovio.icoachu.models.i_am_coach;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brinovio.icoachu.BaseActivity;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.InstructorInfoResp;
import com.brinovio.icoachu.http.MyAsyncHttpClient;
import com.brinovio.icoachu.http.OssClient;
import com.brinovio.icoachu.image_manage.ImageManager;
import com.brinovio.icoachu.models.login.CountryCodeActivity;
import com.brinovio.icoachu.permission.PermissionsChecker;
import com.brinovio.icoachu.permission.permissions.PermissionActivity;
import com.brinovio.icoachu.permission.permissions.PermissionListener;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.ui.NoClipBoardEditText;
import com.brinovio.icoachu.utils.CacheUtil;
import com.brinovio.icoachu.utils.DialogUtil;
import com.brinovio.icoachu.utils.IOUtil;
import com.brinovio.icoachu.utils.ImageUtils;
import com.brinovio.icoachu.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyStepFourActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llNext;
    private TextView tvNext;
    private FrameLayout frameLayout;
    private NoClipBoardEditText etName;
    private NoClipBoardEditText etNumber;
    private ImageView imgUpload;
    private ImageView imgUpload2;
    private RelativeLayout rlUpload;
    private LinearLayout llCountry;
    private TextView tvCountry;
    private ImageView imgCountry;
    private PopupWindow menuWindow;

    /**
     * Completion flags, one per required input. Each is set by its own source (a text watcher, an
     * upload success, the country result or the prefill) and they are combined in adjustBtnEnable.
     */
    private boolean isRealName = false, isCertNo = false, isUrl = false, isUrl2 = false, isCountry;
    /**
     * Public URLs of the uploaded certificate photos. They are filled by a successful upload or by
     * the prefill, and sent as certPicUrl and frontPicUrl on submit.
     */
    private String picUrl = "", picUrl2 = "";
    /**
     * Holds the certificate type from the details reply; it stays -1 until a non-null reply
     * reaches updateCoachInfo.
     */
    private int certType = -1;
    /**
     * Byte counts last computed by getWholeText, for the name (limit 100) and the certificate
     * number (limit 20). The watchers read them right after calling getWholeText, which updates
     * them first.
     */
    private int byCount = 0;
    private int byCountNum = 0;

    private View popView;
    private ArrayList<Integer> permissionList = new ArrayList<>();

    private MyAsyncHttpClient httpClient;
    private CacheUtil cacheUtil;

    private ImageManager imageManager;

    private OSS oss;

    String NAME = "YLBName.png";
    private String testBucket = "demo-bucket";

    private File file;

    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * 请求相机
     */
    private static final int CAMERA = 100;
    /**
     * 相册选取
     */
    private static final int REQUESTCODE_PICK = 1;
    /**
     * 请求截图
     */
    private static final int PHOTO_CUTTING = 2;
    private PermissionsChecker mPermissionsChecker;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    public static final int REQUEST_SELECT_COUNTRY = 100;

    private String countryCode;
    private String countryName;

    /**
     * Receives HTTP replies posted by httpClient, where msg.what matches the code passed with the
     * request: 12 for the submit reply and 13 for the details query. msg.obj is cast to String.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            switch (msg.what) {
                case 12://注册
                    // Only code 0 counts as success; any other code goes to cacheUtil for an error
                    // message and the user stays on this screen.
                    int code = JSON.parseObject(json.toString()).getIntValue("code");
                    if (code == 0) {
                        Intent intent = new Intent(ApplyStepFourActivity.this, CommitCoachSuccessActivity.class);
                        startActivity(intent);
                    } else {
                        cacheUtil.errorMessagenum(code, null);
                    }
                    break;
                case 13:
                    // The detail payload is nested: the "data" member is read as a string and
                    // parsed separately into InstructorInfoResp.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
                    String data = jsonObject.getString("data");
                    InstructorInfoResp infoResp = JSON.parseObject(data, InstructorInfoResp.class);
                    updateCoachInfo(infoResp);
                    break;
            }
        }
    };
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_step_4);
        // httpClient must exist before getCheckInfo sends the query below.
        httpClient = MyAsyncHttpClient.getInstance(this);
        cacheUtil = CacheUtil.getInstance(this);
        imageManager = new ImageManager(this);

        // Views must be bound before listeners and data are set, and before the details reply can
        // reach updateCoachInfo.
        initView();
        initListener();
        initData();
        setApplyStep();
        getCheckInfo();
        DialogUtil.showHintDialog(this, getString(R.string.privacy_policy), getString(R.string.i_know), new DialogUtil.IDialogConfirmOnClick() {
            @Override
            public void confirm() {
                DialogUtil.dismissDialog();
            }
        });
        // A File reference used as the crop target by startPhotoZoom output type 2; nothing is
        // written here.
        file = new File(Environment.getExternalStorageDirectory(), NAME);

        // Creates the shared OSS client early so the later getOSSClient call in
        // asyncPutObjectFromLocalFile finds one.
        OssClient.getInstance(this);
    }

    //查询审核信息
    private void getCheckInfo() {
        // The reply is delivered to mHandler with what = 13.
        httpClient.onGetHttp("https://coach-api.example:58081/coachStudApp/instr/queryInstructorDetail", mHandler, 13);
    }

    /**
     * Prefills fields from an earlier application. Only non-empty values are applied, each setting
     * its flag; empty ones leave the current input and flag as they are. Setting text on the edit
     * fields also fires their watchers, which recompute the same flags.
     */
    private void updateCoachInfo(InstructorInfoResp infoResp) {
        if (infoResp == null) {
            return;
        }
        String certNo = infoResp.getCertNo();
        String certPicUrl = infoResp.getCertPicUrl();
        String frontPicUrl = infoResp.getFrontPicUrl();
        String nationality = infoResp.getNationality();
        certType = infoResp.getCertType();
        String realName = infoResp.getRealName();

        //如果为空，就不显示基础信息
        if (!TextUtils.isEmpty(certNo)) {
            isCertNo = true;
            etNumber.setText(certNo);
        }
        if (!TextUtils.isEmpty(certPicUrl)) {
            isUrl = true;
            picUrl = certPicUrl;
            Tools.GlideImageLoader(this, certPicUrl, imgUpload);
        }
        if (!TextUtils.isEmpty(frontPicUrl)) {
            isUrl2 = true;
            picUrl2 = frontPicUrl;
            Tools.GlideImageLoader(this, frontPicUrl, imgUpload2);
        }
        if (!TextUtils.isEmpty(nationality)) {
            isCountry = true;
            countryName = nationality;
            tvCountry.setText(nationality);
        }
        if (!TextUtils.isEmpty(realName)) {
            isRealName = true;
            etName.setText(realName);
        }
        adjustBtnEnable();
    }

    /**
     * Shows the shared step indicator fragment, with step 4, in frameLayout.
     */
    private void setApplyStep() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        FragmentApplyStep stepFragment = new FragmentApplyStep();

        Bundle bundle = new Bundle();
        bundle.putInt("step", 4);
        stepFragment.setArguments(bundle);

        transaction.replace(R.id.frameLayout, stepFragment);
        transaction.commit();
    }


    @Override
    public void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        llNext = (LinearLayout) findViewById(R.id.ll_operate);
        tvNext = (TextView) findViewById(R.id.tv_operate);

        etName = (NoClipBoardEditText) findViewById(R.id.et_name);
        etNumber = (NoClipBoardEditText) findViewById(R.id.et_number);
        imgUpload = (ImageView) findViewById(R.id.img_id_card);
        imgUpload2 = (ImageView) findViewById(R.id.img_id_card_2);
        rlUpload = (RelativeLayout) findViewById(R.id.rl_upload);
        llCountry = (LinearLayout) findViewById(R.id.ll_country);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        imgCountry = (ImageView) findViewById(R.id.img_country);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the name to 100 bytes, where non-ASCII characters count two. Example: 51
                // Chinese characters reach 102 at the 51st, so getWholeText returns the first 50
                // (100 bytes), and byCount 102 > 100 triggers the rewrite below.
                String realName = etName.getText().toString().trim();
                String wholeText = getWholeText(realName, 100, true);
                // A count of zero means the trimmed field is empty, so the flag is cleared.
                if (byCount == 0) {
                    isRealName = false;
                } else if (byCount > 100) {
                    isRealName = true;
                    // Each setText re-enters this watcher. The empty text sets the flag false; the
                    // truncated text then counts at most 100, so no further rewrite happens and
                    // the flag ends true.
                    etName.setText("");
                    etName.setText(wholeText);
                    int length1 = etName.getText().toString().trim().length();
                    etName.setSelection(length1);
                } else {
                    isRealName = true;
                }
                adjustBtnEnable();
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme as the name field with a 20-byte limit, e.g. 21 ASCII digits give
                // byCountNum 21 and are cut to the first 20.
                String realName = etNumber.getText().toString().trim();
                String wholeText = getWholeText(realName, 20, false);
                if (byCountNum == 0) {
                    isCertNo = false;
                } else if (byCountNum > 20) {
                    isCertNo = true;
                    etNumber.setText("");
                    etNumber.setText(wholeText);
                    int length1 = etNumber.getText().toString().trim().length();
                    etNumber.setSelection(length1);
                } else {
                    isCertNo = true;
                }
                adjustBtnEnable();
            }
        });
    }

    @Override
    public void initData() {
        tvTitle.setText(UIUtils.getString(R.string.real_name_certification));
        tvNext.setText(UIUtils.getString(R.string.commit_check));
        adjustBtnEnable();
    }

    @Override
    public void initListener() {
        llBack.setOnClickListener(this);
        llNext.setOnClickListener(this);
        rlUpload.setOnClickListener(this);
        imgUpload2.setOnClickListener(this);
        llCountry.setOnClickListener(this);
    }

    //按字节数截断输入（非ASCII字符算两个），并记录字节数；未超出上限时返回空串
    public String getWholeText(String strs, int bys, boolean isName) {
        if (strs != null) {
            int counterOfDoubleByte = 0;
            char c[] = strs.toCharArray();
            int i = 0;
            for (i = 0; i < c.length; i++) {
                if (c[i] >= 0 && c[i] <= 127) {
                    counterOfDoubleByte += 1;
                } else {
                    counterOfDoubleByte += 2;
                }
                // The loop stops at the first character that pushes the count past bys, so i
                // indexes that character and the prefix before it fits. Example: "abc" with bys 2
                // breaks at i = 2, returning "ab" with a count of 3.
                if (counterOfDoubleByte > bys) {
                    break;
                }
            }
            if (i == c.length) {
                i = 0;
            }
            if (isName) {
                // After a break the stored count includes the first overflowing character rather
                // than the whole text, which is enough for callers to test "> limit".
                byCount = counterOfDoubleByte;
            } else {
                byCountNum = counterOfDoubleByte;
            }
            return String.valueOf(c, 0, i);
        }
        // Null input returns null and leaves both counts unchanged.
        return strs;
    }


    private void adjustBtnEnable() {
        // Submission needs all five inputs: the number, the name, both photos and the country.
        setBtnEnable(isCertNo && isRealName && isUrl2 && isUrl && isCountry);
    }


    /**
     * Disabling the container blocks clicks on ll_operate, so commit only runs when all flags are
     * true; the colour change just signals this.
     */
    private void setBtnEnable(boolean isEnable) {
        if (isEnable) {
            tvNext.setTextColor(getResources().getColor(R.color.text_color_red));
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.text_color_prompt));
        }
        llNext.setEnabled(isEnable);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_operate: //提交
                commit();
                break;
            case R.id.rl_upload:
                // photoType records which photo the chooser is for (0 for imgUpload, 1 for
                // imgUpload2) and is read later when the cropped file is uploaded.
                photoType = 0;
                View popUpview5 = showModifyCoverMenu();
                showPopwindow(popUpview5);
                break;
            case R.id.ll_country:
                // The result comes back through onActivityResult, where it is matched by result
                // code rather than by this request code.
                intent = new Intent(ApplyStepFourActivity.this, ActivitySelectCountry.class);
                intent.putExtra("area_source", 1);
                startActivityForResult(intent, REQUEST_SELECT_COUNTRY);
                break;
            case R.id.img_id_card_2:
                photoType = 1;
                View popUpview6 = showModifyCoverMenu();
                showPopwindow(popUpview6);
                break;
        }

    }

    //提交
    private void commit() {
        // Sends the trimmed field values plus the stored URLs and country name, with certType and
        // status as the fixed strings "0" and "1". The reply goes to mHandler as what 12.
        JSONObject json = new JSONObject();
        try {
            json.put("certNo", etNumber.getText().toString().trim());
            json.put("certPicUrl", picUrl);
            json.put("certType", "0");
            json.put("realName", etName.getText().toString().trim());
            json.put("status", "1");
            json.put("nationality", countryName);
            json.put("frontPicUrl", picUrl2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.onPostHttpJson("https://coach-api.example:58081/coachStudApp/instr/saveInstructorInfo", json, mHandler, 12);
    }

    //弹框
    private void showPopwindow(View view) {
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 令其获取焦点
        menuWindow.setFocusable(true);
        //点击空白处弹框消失
        menuWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half alpha while the popup shows. The dismiss listener
        // restores it and sets menuWindow to null, so menuWindow is only non-null while a popup is
        // open.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 这里设置显示PopuWindow
        // 设置window消失时，背景透明度恢复
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow = null;
            }
        });
    }

    /**
     * Inflates a privacy popup whose button restores full alpha and dismisses the current
     * menuWindow, so a popup must be showing when it is pressed.
     */
    private View showPrivacyPolicy() {
        popView = View.inflate(this, R.layout.popup_window_privacy_policy, null);
        Button btn = (Button) popView.findViewById(R.id.btn_commit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        return popView;
    }

    /**
     * Builds the photo source chooser from a shared layout: the first option is hidden, the second
     * starts the camera flow and the third the gallery flow. Each handler restores alpha and
     * dismisses the popup before acting.
     */
    private View showModifyCoverMenu() {
        popView = View.inflate(this, R.layout.dialog_create_course, null);
        TextView tv1 = (TextView) popView.findViewById(R.id.tv_type1);
        TextView tv2 = (TextView) popView.findViewById(R.id.tv_type2);
        TextView tv3 = (TextView) popView.findViewById(R.id.tv_type3);
        TextView tv4 = (TextView) popView.findViewById(R.id.tv_cancle);

        tv1.setVisibility(View.GONE);
        tv2.setText(getString(R.string.me_photo));
        tv3.setText(getString(R.string.me_photo_album));


        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
                //权限
                toCapture();

            }

        });
        tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
                //权限
                toPicture();

            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                menuWindow.dismiss();
            }
        });
        return popView;
    }

    private void toPicture() {
        // The list is shared, so it is cleared first to keep codes from an earlier request out;
        // the gallery flow always asks for codes 1 and 2.
        permissionList.clear();
        permissionList.add(1);
        permissionList.add(2);
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                // 已经打开权限

                imageManager.goToGallery(); //请求系统相册对照片进行选取
            }

            @Override
            public void permissionDeny() {

            }
        });

    }

    private void toCapture() {
        permissionList.clear();
        // When read/write permissions are missing, code 0 is added only if the camera permission
        // is also missing, followed by 1 and 2; otherwise only 0 is requested. permissionPass then
        // opens the camera through imageManager.
        if (PermissionActivity.lacksPermissions(this, PermissionActivity.RW_PERMISSIONS)) {//读写权限没打开
            if (PermissionActivity.lacksPermissions(this, PermissionActivity.CAMERA_PERMISSION)) {//相机没打开
                permissionList.add(0);
            }
            permissionList.add(1);
            permissionList.add(2);
        } else {//读写权限已打开
            permissionList.add(0);
        }
        PermissionActivity.tostartActivityForResult(this, permissionList, new PermissionListener() {
            @Override
            public void permissionPass() {
                // 已经打开权限

                imageManager.goToCamera(); //请求系统相机对照片进行拍照

            }

            @Override
            public void permissionDeny() {

            }
        });

    }

    /**
     * Either 0 or 1, set in onClick before the chooser opens and copied at upload start.
     */
    public int photoType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode first: RESULT_OK covers the image flows by request code, while
        // the country pick is recognised by its own result code, CountryCodeActivity.RESULT_AREA.
        switch (resultCode) {
            case RESULT_OK:
                // 22 is handled as the gallery pick, 11 as the camera capture and 33 as the crop
                // result. Both the pick and the capture lead to gotoCutImage, so every image ends
                // in the crop branch before uploading.
                if (requestCode == 22) {
                    // 从相册返回的数据
                    // 得到图片的Uri
                    Uri uri = data.getData();
                    if (uri != null) {
                        imageManager.gotoCutImage(uri);
                    }

                }
                //系统相机
                else if (requestCode == 11) {
                    // 从相机返回的数据
                    Uri uri_camera;// 相机拍摄后返回图片的Uri

                    uri_camera = Uri.fromFile(imageManager.file_camera);
                    if (uri_camera != null) {
                        // 获取拍照图片的旋转角度
                        int degree = ImageUtils.getImageDegrees(imageManager.file_camera.getAbsolutePath());
                        // Only for a positive rotation angle, the photo is decoded subsampled,
                        // rotated and written back as JPEG quality 90 over the same file, so the
                        // crop sees an upright image. IO and out-of-memory errors are swallowed,
                        // and the file is then cropped as it stands.
                        if (degree > 0) {
                            Bitmap imgBitmap = null;
                            InputStream inputsImage = null;
                            OutputStream outputImage = null;

                            try {
                                // 计算采样率
                                int sampleSize = ImageUtils.calculateBitmapSampleSize(this, uri_camera);
                                inputsImage = getContentResolver().openInputStream(uri_camera);

                                // 免得OOM
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inSampleSize = sampleSize;
                                // 旋转照片(有部分手机含有文件的旋转角度信息)
                                imgBitmap = BitmapFactory.decodeStream(inputsImage, null, opts);
                                imgBitmap = ImageUtils.rotateBitmap(imgBitmap, degree);

                                outputImage = getContentResolver().openOutputStream(uri_camera);
                                if (outputImage != null) {
                                    imgBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputImage);
                                }
                            } catch (IOException e) {
                            } catch (OutOfMemoryError e) {
                            } finally {
                                // Recycles the bitmap and closes both streams on every path,
                                // including after a caught error.
                                if (imgBitmap != null) {
                                    imgBitmap.recycle();
                                }
                                IOUtil.closeStream(inputsImage);
                                IOUtil.closeStream(outputImage);
                            }
                        }

                        imageManager.gotoCutImage(uri_camera);// 裁剪图片

                    } else {
                        showShortToast(getString(R.string.take_photo_error));
                    }

                }
                //裁剪后的结果
                else if (requestCode == 33) {
                    if (data != null) {
                        try {
                            // Uploads the crop output held in ImageManager.file_cut; data only
                            // serves as the non-null check.
                            setPicToView(ImageManager.file_cut.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showShortToast(getString(R.string.crop_photo_error));
                    }

                }

                break;

            case CountryCodeActivity.RESULT_AREA: //选择国家返回
                if (data == null) {
                    return;
                }
                String countryCodeAndMobile = data.getStringExtra("area_code");
                if (TextUtils.isEmpty(countryCodeAndMobile)) {
                    return;
                }
                // The extra has the form name+code, e.g. "Kenya+254" gives countryName "Kenya" and
                // countryCode "254"; only the name is shown and submitted.
                String[] codes = countryCodeAndMobile.split("\\+");
                countryName = codes[0];
                countryCode = codes[1];

                tvCountry.setText(countryName);
                isCountry = true;
                isEdit = true;
                adjustBtnEnable();
                break;

        }
    }

    /**
     * 剪切图片
     *
     * @param uri
     * @function:实现本地图片的剪切
     */
    public void startPhotoZoom(Uri uri, int outputType) {
        // Starts the system crop intent with a 3:3 ratio and 300×300 output, returning the result
        // in a file rather than in the intent. Output type 1 overwrites the source URI, type 2
        // writes to file, and any other value sets no output. The result arrives with request code
        // PHOTO_CUTTING.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪图片宽高比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        switch (outputType) {
            case 1:
                intent.putExtra("output", uri);
                break;
            case 2:
                Uri uri2 = Uri.fromFile(file);
                intent.putExtra("output", uri2);
                break;
        }
        startActivityForResult(intent, PHOTO_CUTTING);

    }

    //修改图片
    private void setPicToView(String path) {
        //上传
        try {
            // The object key is built from the user id and the current photoType; the local path
            // is the crop file.
            asyncPutObjectFromLocalFile(getPhotoFileName(cacheUtil.getUserId(), photoType), path, false, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步上传文件
     */
    private void asyncPutObjectFromLocalFile(final String uploadObject, final String locationPath, boolean flag, int type) {
        oss = OssClient.getOSSClient();
        // photoType is copied now so the callback updates the image this upload was started for,
        // even if the user opens the other image's chooser before it finishes.
        final int uploadPhotoType = photoType;
        PutObjectRequest put = new PutObjectRequest(testBucket, uploadObject, locationPath);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (uploadPhotoType == 0) {
                    // The public URL is the bucket host plus the object key. It is set in the
                    // callback directly, while the flag and view updates are posted through
                    // runOnUiThread.
                    picUrl = "http://demo-bucket.oss.example/" + uploadObject;
                } else {
                    picUrl2 = "http://demo-bucket.oss.example/" + uploadObject;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (uploadPhotoType == 0) {
                                isUrl = true;
                                // The preview loads from the local file path, not from the
                                // uploaded URL.
                                Tools.GlideImageLoader(ApplyStepFourActivity.this, locationPath, imgUpload);
                            } else {
                                isUrl2 = true;
                                Tools.GlideImageLoader(ApplyStepFourActivity.this, locationPath, imgUpload2);
                            }
                            adjustBtnEnable();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On failure the URL and flag keep their previous values, so a first failed upload
            // leaves submit disabled.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            }
        });
    }

    /**
     * @param uid       用户id
     * @param photoType 图片类型
     * @return oss 上传对象的路径
     */
    public static String getPhotoFileName(String uid, int photoType) {
        // The key is the fixed prefix, the user id and a random UUID with photoType appended plus
        // ".png", e.g. uid "42" and type 1 give app/user/mine/42/<uuid>1.png. The random part
        // makes each upload a new object.
        String uuid = UUID.randomUUID().toString() + photoType + ".png";
        return "app/user/mine/" + uid + "/" + uuid;
    }

}
