/*
 * Lets the signed-in user view and edit their organization's profile. On create it shows a loading
 * state and fetches the organization by user id, and only a response with data binds the views
 * (initViews) and fills them (fillForm). Taps either open input dialogs on a row's TextView, show
 * a "cannot change" toast for locked fields, preview an image, ask for storage permission before
 * picking an image, or fetch areas for a city picker. Picked images are uploaded straight away and
 * the returned URLs are kept in fields. Saving runs validateInput to copy the texts into string
 * fields, then sends them with those URLs, cityId and levelCode, and onDestroy cancels the stored
 * requests.
 */
package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d.a.g;
import com.d.a.i;
import com.d.a.j;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.model.ApiResponse;
import com.example.okhttp.request.RequestCall;
import com.example.onlinestudy.R;
import com.example.onlinestudy.listener.CityPickListener;
import com.example.onlinestudy.base.BaseToolBarActivity;
import com.example.onlinestudy.base.Constants;
import com.example.onlinestudy.base.api.ParamsMap;
import com.example.onlinestudy.base.api.HttpApi;
import com.example.onlinestudy.user.UserSession;
import com.example.onlinestudy.user.UserInfo;
import com.example.onlinestudy.model.City;
import com.example.onlinestudy.model.Orgnazition;
import com.example.onlinestudy.model.Province;
import com.example.onlinestudy.utils.Validator;
import com.example.onlinestudy.utils.NetworkUtils;
import com.example.onlinestudy.utils.StringUtils;
import com.example.onlinestudy.utils.ToastUtils;
import com.example.onlinestudy.utils.InputDialogHelper;
import com.example.onlinestudy.utils.LoadingDialogHelper;
import com.example.onlinestudy.widget.CircleCropTransform;
import com.example.onlinestudy.widget.LoadingLayout;
import com.example.onlinestudy.widget.ProvinceDialog;
import com.pizidea.imagepicker.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for every tappable row and image and receives city choices from
 * ProvinceDialog. It implements a_2.a_3, whose a(Bitmap, float) override below uploads the avatar.
 */
public class ModifyOrgInfoActivity extends BaseToolBarActivity implements View.OnClickListener,CityPickListener,a_2.a_3{

    //选择图片请求码
    private static final int REQUEST_CODE_PICK_IMAGE = 5432;
    //头像照片
    private static final int AVATAR_PICK  = 1;
    //身份证照
    private static final int ID_PIC_PICK  = 2;
    //营业执照/税务登记照
    private static final int CERTIFICATE_PIC_PICK  = 3;
    //选择目标
    private int pickTarget;

    private Toolbar toolbar;
    //logo
    private ImageView avatarView;

    private TextView orgNameView;
    private TextView orgIntroView;
    private TextView orgDescView;
    private TextView certificateTypeView;
    private TextView certificateNumView;
    private ImageView certificatePicView;
    private ImageView idPicView;
    /**
     * Both stay null until an upload succeeds. Preview prefers them over the original URLs, and
     * save sends them as they are.
     */
    private String certificatePicUrl = null;
    private String idPicUrl = null;
    /**
     * Package-private so OrgLevelCallback, in the same package, can write the chosen label and its
     * ID here.
     */
    TextView levelView;
    String levelCode = null;
    private TextView addressView;
    private TextView webView;
    private TextView emailView;
    private TextView contactView;
    private TextView contactNumView;
    private TextView nickNameView;
    private TextView cityView;
    private TextView uploadIdView;
    private TextView uploadCertificateView;
    private TextView approveView;


    private LoadingLayout loadingLayout;



    private RequestCall orgInfoCall;
    private RequestCall saveCall;
    private RequestCall levelCall;

    /**
     * Taken from the loaded organization in fillForm and sent as the record id when saving.
     */
    private String orgId;
    /**
     * These drafts are rewritten by validateInput from the TextViews on every save attempt, with
     * empty text stored as null.
     */
    private String orgName;
    private String orgAddress;
    private String orgLevelDraft;
    private String orgDesc;
    private String orgIntro;
    private String contactNum;
    private String orgWeb;
    private String certificateCode;
    private String certificateTypeCode;
    private String email;
    private String contactName;
    private String linkManTel;
    private String cityName;
    /**
     * Stays null until onCitySelected runs. The city text shown on screen is not what gets saved;
     * only this id is.
     */
    private String cityId = null;
    private String nickName;

    private RequestCall idPicUploadCall;
    private RequestCall certificatePicUploadCall;
    private RequestCall avatarUploadCall;
    private RequestCall areaCall;
    private String lastUploadUrl;
    /**
     * Snapshot of the server values from fillForm. They serve as fallback preview sources, and
     * originalOrgName decides whether the name row is editable.
     */
    private String originalOrgName;
    private String originalCertificateType;
    private String originalCertificateCode;
    private String originalCertificatePicUrl;
    private String originalIdPicUrl;
    private String originalLogoUrl;
    /**
     * Set only by a successful avatar upload. The avatar preview prefers it to originalLogoUrl.
     */
    private String avatarUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_org_info);
        toolbar = findViewById(R.id.super_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.modify_org_info));
        loadingLayout = findViewById(R.id.loading_layout);
        // The same loading-then-load sequence is repeated by the retry listener after an error.
        loadingLayout.showLoading();
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadOrgInfo();
            }
        });
        loadOrgInfo();
    }

    private UserInfo userInfo;


    /**
     * Called only from loadOrgInfo's success path, after showContent, so the views exist before
     * fillForm writes to them. Every row and image routes its clicks to onClick, which dispatches
     * on the view id.
     */
    private void initViews(){
        LinearLayout avatarLayout = findViewById(R.id.ll_avatar);
        LinearLayout orgDescLayout = findViewById(R.id.ll_org_desc);

        // The ll_certificate_type row is held under this name; onClick treats it as a locked
        // certificate-type field.
        LinearLayout uploadCertificateLayout = findViewById(R.id.ll_certificate_type);
        avatarView = findViewById(R.id.iv_avatar);
        certificatePicView = findViewById(R.id.iv_certificate_pic);
        idPicView = findViewById(R.id.iv_id_pic);
        LinearLayout orgNameLayout = findViewById(R.id.ll_org_name);
        LinearLayout orgIntroLayout = findViewById(R.id.ll_org_intro);
        LinearLayout certificateNumLayout = findViewById(R.id.ll_certificate_num);
        LinearLayout contactLayout = findViewById(R.id.ll_contact);
        LinearLayout contactNumLayout = findViewById(R.id.ll_contact_num);
        LinearLayout orgAddressLayout = findViewById(R.id.ll_org_address);
        LinearLayout orgWebLayout = findViewById(R.id.ll_org_web);
        LinearLayout orgLevelLayout = findViewById(R.id.ll_org_level);
        LinearLayout orgEmailLayout = findViewById(R.id.ll_org_email);
        LinearLayout orgCityLayout = findViewById(R.id.ll_org_city);
        LinearLayout nickNameLayout = findViewById(R.id.ll_nick_name);


        orgNameView = findViewById(R.id.et_org_name);
        orgIntroView = findViewById(R.id.et_org_intro);
        certificateNumView = findViewById(R.id.et_certificate_num);
        contactView = findViewById(R.id.et_contact);
        contactNumView = findViewById(R.id.et_contact_num);

        orgDescView = findViewById(R.id.tv_org_desc);
        certificateTypeView = findViewById(R.id.tv_certificate_type);
        uploadCertificateView = findViewById(R.id.tv_upload_certificate);
        uploadIdView = findViewById(R.id.tv_upload_id);
        addressView = findViewById(R.id.tv_org_address);
        webView = findViewById(R.id.tv_org_web);
        levelView = findViewById(R.id.tv_org_level);
        emailView = findViewById(R.id.tv_org_email);
        cityView = findViewById(R.id.tv_org_city);
        nickNameView = findViewById(R.id.tv_nick_name);
        approveView = findViewById(R.id.tv_approve_now);

        avatarLayout.setOnClickListener(this);
        orgNameLayout.setOnClickListener(this);

        orgIntroLayout.setOnClickListener(this);
        orgDescLayout.setOnClickListener(this);
        uploadCertificateLayout.setOnClickListener(this);

        certificateNumLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        contactNumLayout.setOnClickListener(this);

        orgAddressLayout.setOnClickListener(this);

        orgWebLayout.setOnClickListener(this);
        orgLevelLayout.setOnClickListener(this);
        orgEmailLayout.setOnClickListener(this);
        orgCityLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        certificatePicView.setOnClickListener(this);
        idPicView.setOnClickListener(this);

        uploadIdView.setOnClickListener(this);
        uploadCertificateView.setOnClickListener(this);

        approveView.setOnClickListener(this);

        //监听头像裁剪完成
        imagePicker = a_2.a();
        // The same imagePicker instance is handed this activity here and again in onDestroy
        // through b(this).
        imagePicker.a(this);


    }

    /**
     * Sends the current user id. An error shows the error view with retry, a null response or null
     * data shows the empty view, and anything else binds and fills the form. The call is kept in
     * orgInfoCall so it can be cancelled.
     */
    private void loadOrgInfo(){
        ParamsMap params = new ParamsMap();
        params.put("userid", UserSession.getInstance().getUserId());
        orgInfoCall = HttpApi.getOrganization(this, "/api/GetOrganizationById", params,
                new ResultCallback<ApiResponse<Orgnazition>>() {

                    @Override
                    public void onError(Call call, Exception e, String errorMsg) {
                        loadingLayout.showError();
                    }

                    @Override
                    public void onResponse(ApiResponse<Orgnazition> response) {
                        if (response == null) {
                            loadingLayout.showEmpty();
                            return;
                        }
                        if (response.data != null) {
                            loadingLayout.showContent();
                            initViews();
                            fillForm(response.data);
                        }else {
                            loadingLayout.showEmpty();
                        }
                    }
                });
    }

    /**
     * A null organization leaves the form untouched.
     */
    private void fillForm(Orgnazition orgnazition){
        if(orgnazition != null){
            // The logo is circle-cropped, with icon_me as the placeholder while it loads.
            Glide.with(this).load(orgnazition.getLogo()).placeholder(R.drawable.icon_me).transform(new CircleCropTransform(this)).into(avatarView);

            orgNameView.setText(orgnazition.getOrgName());
            orgIntroView.setText(orgnazition.getOrgTitle());
            orgDescView.setText(orgnazition.getOrgDesc());
            // The stored code becomes a display label, e.g. "2" shows the tax registration
            // certificate label. On save, certificateTypeCode turns the label back into a code.
            certificateTypeView.setText(certificateTypeLabel(orgnazition.getCertificateType()));
            certificateNumView.setText(orgnazition.getCertificateCode());
            contactView.setText(orgnazition.getLinkMan());
            contactNumView.setText(orgnazition.getTel());
            addressView.setText(orgnazition.getOrgAddress());
            webView.setText(orgnazition.getOrgWeb());
            levelView.setText(orgnazition.getLevel());
            emailView.setText(orgnazition.getEmail());
            cityView.setText(orgnazition.getCity());
            nickNameView.setText(orgnazition.getUserNickName());

            Glide.with(this).load(orgnazition.getOrgPhonePic()).into(idPicView);
            Glide.with(this).load(orgnazition.getCertificatePic()).into(certificatePicView);
            // orgId must be set here, because the save request identifies the record by it.
            this.orgId = orgnazition.getID();
            this.originalCertificateType = orgnazition.getCertificateType();
            this.originalCertificateCode = orgnazition.getCertificateCode();
            this.originalCertificatePicUrl = orgnazition.getCertificatePic();
            this.originalOrgName = orgnazition.getOrgName();
            this.originalIdPicUrl = orgnazition.getOrgPhonePic();
            this.originalLogoUrl = orgnazition.getLogo();
        }
    }

    @Override
    public void onClick(View v) {

        // With no network, every tap returns silently, including previews and the locked-field
        // toasts.
        if(NetworkUtils.isNetworkUnavailable()){
            return;
        }

        switch (v.getId()){


            case R.id.ll_avatar:
                // pickTarget is set before the permission request, because the granted handler and
                // the later callbacks read it. Request code 100 matches the annotations on
                // onStoragePermissionGranted and onStoragePermissionDenied, and permissionCallback
                // supplies the rationale dialog.
                this.pickTarget = AVATAR_PICK;
                com.d.a.a_2.a(this).a(100).a(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).a(permissionCallback).a();
                break;
            case R.id.tv_upload_id:
                this.pickTarget = ID_PIC_PICK;
                com.d.a.a_2.a(this).a(100).a(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).a(permissionCallback).a();
                break;
            case R.id.tv_upload_certificate:
                ToastUtils.show(String.format(getString(R.string.can_not_change),getString(R.string.org_cer_img)));
                break;
            case R.id.tv_approve_now:
                // validateInput must run first, since it copies the TextView contents into the
                // fields passed below.
                if(validateInput()) {
                    LoadingDialogHelper.show(this);
                    // levelCode, avatarUrl, idPicUrl, certificatePicUrl and cityId may still be
                    // null here if the user never changed them.
                    saveCall = HttpApi.modifyOrganization(this, "/api/ModifyOrganization", orgId, orgName, orgAddress, orgDesc, idPicUrl, orgIntro, contactNum, orgWeb, levelCode, avatarUrl, certificateCode, certificatePicUrl, certificateTypeCode, email, contactName, cityId, nickName, new ResultCallback<ApiResponse>() {
                        @Override
                        public void onError(Call call, Exception e, String errMsg) {
                            LoadingDialogHelper.dismiss();
                            ToastUtils.show(errMsg==null? getString(R.string.code_fail) : errMsg);
                        }

                        @Override
                        public void onResponse(ApiResponse response) {
                            // On success it shows the server message, closes the screen, then
                            // dismisses the loading dialog.
                            ToastUtils.show(response.message);
                            finish();
                            LoadingDialogHelper.dismiss();
                        }
                    });
                }
                break;
            case R.id.iv_avatar:
                // The fresh upload wins over the loaded logo. If both are null the tap does
                // nothing.
                if(avatarUrl!=null) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(avatarUrl);
                    SelectorPreviewActivity.start(this,imgUrls,0,false);
                }
                else if(originalLogoUrl!=null){
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(originalLogoUrl);
                    SelectorPreviewActivity.start(this,imgUrls,0,false);
                }
                break;

            case R.id.ll_nick_name:
                // The TextView passed to each input dialog is the one validateInput later reads
                // for the save.
                InputDialogHelper.showInputDialog(this,getString(R.string.nick_name),nickNameView,3);
                break;

            case R.id.ll_certificate_num:
                ToastUtils.show(String.format(getString(R.string.can_not_change),getString(R.string.org_cer_num)));
                break;
            case R.id.iv_certificate_pic:
                // Both sources go through isEmpty, so an empty uploaded URL falls back to the
                // original certificate picture.
                if(!StringUtils.isEmpty(this.certificatePicUrl)) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(this.certificatePicUrl);
                    SelectorPreviewActivity.start(this,imgUrls,0,false);
                }else if(!StringUtils.isEmpty(this.originalCertificatePicUrl)){
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(this.originalCertificatePicUrl);
                    SelectorPreviewActivity.start(this,imgUrls,0,false);
                }
                break;
            case R.id.ll_org_name:
                // The name can be entered only while the loaded name is empty; once the server has
                // one, the row just shows the locked toast.
                if(StringUtils.isEmpty(originalOrgName)) {
                    InputDialogHelper.showInputDialog(this, getString(R.string.org_name), orgNameView, 3);
                }else{
                    ToastUtils.show(String.format(getString(R.string.can_not_change),getString(R.string.org_name)));
                }
                break;
            case R.id.ll_org_level:
                ToastUtils.show(String.format(getString(R.string.can_not_change),getString(R.string.org_level)));
                break;
            case R.id.ll_org_intro:
                InputDialogHelper.showInputDialog(this, getString(R.string.org_intro), orgIntroView, 3);
                break;

            case R.id.ll_org_city:
                showCityPicker();
                break;
            case R.id.ll_org_address:
                InputDialogHelper.showInputDialog(this,getString(R.string.org_address),addressView,3);
                break;
            case R.id.iv_id_pic:

                // The uploaded URL is checked for null only, while the fallback also needs a
                // non-empty original.
                if(idPicUrl!=null) {
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(idPicUrl);
                    SelectorPreviewActivity.start(this,imgUrls,0,false);
                }else if(!StringUtils.isEmpty(originalIdPicUrl)){
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.add(this.originalIdPicUrl);
                    SelectorPreviewActivity.start(this,imgUrls,0,false);

                }

                break;
            case R.id.ll_certificate_type:
                ToastUtils.show(String.format(getString(R.string.can_not_change),getString(R.string.cer_type)));
                break;
            case R.id.ll_contact:
                InputDialogHelper.showInputDialog(this, getString(R.string.contact_person),contactView,3);
                break;
            case R.id.ll_contact_num:
                InputDialogHelper.showInputDialog(this,getString(R.string.contact_person_phone),contactNumView,1);
                break;
            case R.id.ll_org_email:
                InputDialogHelper.showInputDialog(this,getString(R.string.email),emailView,2);
                break;
            case R.id.ll_org_web:
                InputDialogHelper.showInputDialog(this,getString(R.string.org_web),webView,3);
                break;
            case R.id.ll_org_desc:
                InputDialogHelper.showInputDialog(this, getString(R.string.org_desc), orgDescView, 3);
                break;
        }

    }

    /**
     * Every field is rewritten even when validation then fails. Checks run in order: contact name
     * present, phone present, phone passes Validator.isMobile, and email valid only if one was
     * entered. The first failure toasts and returns false. Example: contact filled, phone empty →
     * the "cannot be empty" toast for the contact phone, returns false.
     */
    private boolean validateInput(){
        orgName = StringUtils.isEmpty(orgNameView.getText().toString()) ? null : orgNameView.getText().toString();

        orgAddress = StringUtils.isEmpty(addressView.getText().toString()) ? null : addressView.getText().toString();
        orgDesc = StringUtils.isEmpty(orgDescView.getText().toString()) ? null : orgDescView.getText().toString();
        orgIntro = StringUtils.isEmpty(orgIntroView.getText().toString()) ? null : orgIntroView.getText().toString();

        contactNum = StringUtils.isEmpty(contactNumView.getText().toString()) ? null : contactNumView.getText().toString();

        orgWeb = StringUtils.isEmpty(webView.getText().toString()) ? null : webView.getText().toString();
        certificateCode = StringUtils.isEmpty(certificateNumView.getText().toString()) ? null : certificateNumView.getText().toString();
        // The label is mapped back only when non-empty, e.g. the business licence label → "1". Any
        // other non-empty label → "99".
        certificateTypeCode = StringUtils.isEmpty(certificateTypeView.getText().toString()) ? null : certificateTypeCode(certificateTypeView.getText().toString());
        email = StringUtils.isEmpty(emailView.getText().toString()) ? null : emailView.getText().toString();
        contactName = StringUtils.isEmpty(contactView.getText().toString()) ? null : contactView.getText().toString();
        nickName = StringUtils.isEmpty(nickNameView.getText().toString()) ? null : nickNameView.getText().toString();

        //联系人
        if(StringUtils.isEmpty(contactName)){
            ToastUtils.show(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person)));
            return false;
        }
        //手机号
        else if(StringUtils.isEmpty(contactNum)){
            ToastUtils.show(String.format(getString(R.string.can_not_empty), getString(R.string.contact_person_phone)));
            return false;
        }
        else if (!Validator.isMobile(contactNum)) {
            ToastUtils.show(getString(R.string.enter_correct_phone_mobile));
            return false;
        }
        else if (!StringUtils.isEmpty(email) && !Validator.isEmail(email)){
            ToastUtils.show(getString(R.string.enter_correct_email));
            return false;
        }
        else {
            return true;
        }
    }

    //类型:1.营业执照 2.税务登记证 99.其他
    //营业执照：1，税务登记证：2
    private String certificateTypeLabel(String code){
        String typeLabel = "";
        if(code == null){
            return "";
        }
        switch (code){
            case "1" :
                typeLabel = getString(R.string.business_license);
                break;
            case "2" :
                typeLabel = getString(R.string.tax_registration_certificate);
                break;
            case "99" :
                typeLabel = getString(R.string.other);
                break;
            default:
                typeLabel = getString(R.string.other);
                break;
        }
        return typeLabel;
    }

    /**
     * Compares against the same localized strings that certificateTypeLabel produces, so the two
     * round-trip for "1", "2" and "99". label must be non-null; the caller passes only non-empty
     * text.
     */
    private String certificateTypeCode(String label){
        String typeCode = "";
        if(label.equals(getString(R.string.business_license))){
            typeCode = "1";
        }
        else if(label.equals(getString(R.string.tax_registration_certificate))){
            typeCode = "2";

        }else{
            typeCode = "99";
        }
        return typeCode;

    }




    /**
     * 加载机构级别配置
     */
    private void loadOrgLevels(){
        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "100");

        levelCall = HttpApi.getOrgLevelList(this, "/api/GetOrganizationLevelList",
                params, new OrgLevelCallback(this));
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result, with its request code, to com.d.a.a_2.a. The annotated
        // handlers below carry the matching code 100.
        com.d.a.a_2.a(this, requestCode, permissions, grantResults);
    }

    /*
     * 权限申请成功回调
     * */
    @g(a = 100)
    public void onStoragePermissionGranted() {
        // Opens the picker for whichever target onClick stored in pickTarget.
        openImagePicker();
    }

    /*
     * 回调接口
     * */
    private j permissionCallback = new j() {
        @Override
        public void a(int requestCode, i rationale) {
            // Passes the rationale object through unchanged to the dialog helper.
            InputDialogHelper.showRationaleDialog(ModifyOrgInfoActivity.this, "友好提醒", "没有读取文件权限无法选择照片，请把权限赐予我吧！", rationale);
        }
    };

    /*
    * 权限申请失败回调
    * */
    @com.d.a.e(a = 100)
    public void onStoragePermissionDenied() {
        // A denial only shows a toast; pickTarget keeps the last tapped target.
        ToastUtils.show(getString(R.string.upload_img_permission_fail));
    }

    /*
     * 启动图片选择器
     * */
    private void openImagePicker() {
        // The avatar is picked with cropping and started without a result, so it comes back
        // through a(Bitmap, float). Other targets skip cropping and return through
        // onActivityResult with REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra(Constants.EXTRA_SINGLE_PICK, true);

        imagePicker.b(0);
        imagePicker.a(true);
        if(this.pickTarget == AVATAR_PICK){
            intent.putExtra(Constants.EXTRA_NEED_CROP, true);
            startActivity(intent);
        }else{
            intent.putExtra(Constants.EXTRA_NEED_CROP, false);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    /**
     * 上传图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The file is the path of the first entry of imagePicker.l(). A
        // pickTarget other than the ID or certificate picture shows the uploading toast but starts
        // no upload.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //添加图片返回
            ToastUtils.showRes(R.string.upload_img_ing);
            File file = new File(imagePicker.l().get(0).path);

            if (this.pickTarget == ID_PIC_PICK) {
                idPicUploadCall = HttpApi.uploadImage(this, "/api/ImageUpload",
                         file,
                        new ResultCallback<ApiResponse<String>>() {

                            @Override
                            public void onError(Call call, Exception e, String errorMsg) {
                                ToastUtils.show(StringUtils.isEmpty(errorMsg) ? getString(R.string.code_fail) : errorMsg);
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                // The returned URL is kept for save and preview and is shown at
                                // once in the ID picture view.
                                idPicUrl = response.data;
                                Glide.with(ModifyOrgInfoActivity.this).load(idPicUrl).into(idPicView);
                            }
                        });
            }
            else if (this.pickTarget == CERTIFICATE_PIC_PICK) {
                certificatePicUploadCall = HttpApi.uploadImage(this, "/api/ImageUpload",
                        file,
                        new ResultCallback<ApiResponse<String>>() {

                            @Override
                            public void onError(Call call, Exception e, String errorMsg) {
                                ToastUtils.show(StringUtils.isEmpty(errorMsg) ? getString(R.string.code_fail) : errorMsg);
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                // Same pattern as the ID picture, but for the certificate image
                                // and its field.
                                certificatePicUrl = response.data;
                                Glide.with(ModifyOrgInfoActivity.this).load(certificatePicUrl).into(certificatePicView);
                            }
                        });
            }


        }
    }

    private a_2 imagePicker;


    //头像上传回调
    @Override
    public void a(Bitmap bitmap, float v) {
        if (null != bitmap) {
            File file = imagePicker.a(bitmap,this);
            ToastUtils.showRes(R.string.upload_img_ing);
            if (this.pickTarget == AVATAR_PICK) {
                avatarUploadCall = HttpApi.uploadImage(this, "/api/ImageUpload",
                        file,
                        new ResultCallback<ApiResponse<String>>() {

                            @Override
                            public void onError(Call call, Exception e, String errorMsg) {
                                ToastUtils.show(StringUtils.isEmpty(errorMsg) ? getString(R.string.code_fail) : errorMsg);
                            }

                            @Override
                            public void onResponse(ApiResponse<String> response) {
                                avatarUrl = response.data;
                                Glide.with(ModifyOrgInfoActivity.this).load(avatarUrl).transform(new CircleCropTransform(ModifyOrgInfoActivity.this)).into(avatarView);
                            }
                        });
            }
        }
    }

    /**
     * Each tap fetches the area list again, asking for page 1 with up to 10000 entries, behind a
     * loading dialog. Errors toast the raw message. A null response or null data just closes the
     * loading dialog; otherwise ProvinceDialog reports the choice back to onCitySelected.
     */
    private void showCityPicker() {
        LoadingDialogHelper.show(this);
        ParamsMap params = new ParamsMap();
        params.put("page_index", "1");
        params.put("page_size", "10000");
        areaCall = HttpApi.getAreaList(this, "/api/GetAreaList", params, new ResultCallback<ApiResponse<List<Province>>>() {
            @Override
            public void onError(Call call, Exception e, String errorMsg) {
                LoadingDialogHelper.dismiss();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onResponse(ApiResponse<List<Province>> response) {
                LoadingDialogHelper.dismiss();
                if (response == null || response.data == null) return;
                ProvinceDialog dialog = new ProvinceDialog(ModifyOrgInfoActivity.this, R.style.loading_dialog, response.data);
                dialog.setCityPickListener(ModifyOrgInfoActivity.this);
                dialog.show();
            }
        });
    }

    @Override
    public void onCitySelected(City city) {
        // Only cityId reaches the save request; the text is for display.
        cityView.setText(city.getCity());
        cityId = city.getID();

    }



    /**
     * Each stored call is cancelled if it was ever started. Calls never made are still null and
     * are skipped.
     */
    private void cancelRequests() {
        if (orgInfoCall != null) orgInfoCall.cancel();
        if (saveCall != null) saveCall.cancel();
        if (levelCall != null) levelCall.cancel();

        if (idPicUploadCall != null) idPicUploadCall.cancel();
        if (certificatePicUploadCall != null) certificatePicUploadCall.cancel();
        if (avatarUploadCall != null) avatarUploadCall.cancel();
        if (areaCall != null) areaCall.cancel();
    }


    @Override
    protected void onDestroy() {
        // imagePicker is assigned in initViews, so it stays null when the organization never
        // loaded.
        if (imagePicker != null) {
            imagePicker.b(this);
        }

        // Pending requests are cancelled before the activity is torn down.
        cancelRequests();
        super.onDestroy();
    }
}
