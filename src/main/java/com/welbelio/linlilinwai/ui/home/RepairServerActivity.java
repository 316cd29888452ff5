/*
 * Screen that sends either a repair request or a suggestion, chosen by the "type" intent extra,
 * with text plus up to three images or one recorded video uploaded as files. initView sets the
 * title and visible inputs per mode. initData loads the local user, fetches the user's rooms for
 * the spinner in repair mode, and wires the image grid and text watchers. Grid taps pass a runtime
 * permission request, then a bottom sheet that starts camera, gallery or video recording. Results
 * fill imageBeans or videoBeans, which mImageVideoBean shares with the grid adapter, and submit
 * posts a multipart upload that closes the screen on server code 0.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.SelectShowNineImageAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.ImageBean;
import com.welbelio.linlilinwai.bean.ImageVideoBean;
import com.welbelio.linlilinwai.bean.RefreshMyAdviceEventBus;
import com.welbelio.linlilinwai.bean.RepairDoorRoomBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.VideoBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.ViewPagerImageViewActivity;
import com.welbelio.linlilinwai.ui.home.video.VideoPlayActivity;
import com.welbelio.linlilinwai.ui.home.video.VideoRecorderActivity;
import com.welbelio.linlilinwai.util.ActionSheetDialog;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.TakePhotoLibraryUtils;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 我要报修
 */

public class RepairServerActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener, ItemClicker {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.gv_nine_image)
    GridView gvNineImage;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.spinner)
    MaterialSpinner materialSpinner;
    @Bind(R.id.et_advice)
    EditText et_advice;
    @Bind(R.id.llRepair)
    LinearLayout llRepair;
    /**
     * True once a recorded video is attached; the grid click handler uses it to choose between
     * recording again and opening the player.
     */
    private boolean itemIsVideo;
    /**
     * Whether the bottom sheet adds the record-video item. It starts true only in repair mode and
     * turns false once any image is added.
     */
    private boolean dialogShowVideoRecorder;

    /**
     * Reads mImageVideoBean, so every change to the image or video lists is followed by
     * notifyDataSetChanged.
     */
    private SelectShowNineImageAdapter adapter;
    /**
     * Created lazily by getTakePhoto, never directly.
     */
    private TakePhoto takePhoto;
    /**
     * Held while a TakePhoto call waits for the system permission dialog, then handed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * How many more images the gallery picker may return, kept as 3 minus the images held; with 2
     * images it is 1.
     */
    private int limit;
    /**
     * Trimmed length of whichever text box changed last; both watchers write it.
     */
    private int lengthContent;
    /**
     * Rebuilt from scratch on every browse so earlier paths do not pile up.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ImageVideoBean mImageVideoBean;
    private int category;// 0为我要报修，非零为意见建议

    /**
     * These same list objects are passed into mImageVideoBean, so adds and removes here reach the
     * adapter without calling the setters again.
     */
    private List<ImageBean> imageBeans = new ArrayList<>();
    private List<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Both paths come from the recorder result; the thumbnail file is uploaded alongside the
     * video.
     */
    private String videoUrl;
    private String videoThumbnailUrl;
    private int VIDEO_REQUEST_CODE = 103;

    /**
     * Request code of the AndPermission request; the listener opens the bottom sheet only for this
     * code.
     */
    private static final int CAMERA_VOICE_CODE = 100;
    /**
     * Returned when the user comes back from the system settings dialog, so the permissions can be
     * requested again.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Filled by parseData; the entry at tempSelected supplies the room fields of a repair request.
     */
    private List<RepairDoorRoomBean.RoomListBean> roomLists;
    private int userId;
    /**
     * -1 means no room chosen yet; submit stops with a toast while it is negative.
     */
    private int tempSelected; // 选择的index
    private String phone;
    private String realName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_server;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra gives 0, which selects repair mode.
        category = getIntent().getIntExtra("type", 0);
        if (category == 0) {
            tvCenter.setText("我要报修");
            llRepair.setVisibility(View.VISIBLE);
            dialogShowVideoRecorder = true;
            tempSelected = -1;
            itemIsVideo = false;
        } else {
            tvCenter.setText("意见建议");
            et_advice.setVisibility(View.VISIBLE);
            dialogShowVideoRecorder = false;
        }
        limit = 3;
        // Submit stays disabled until a text watcher sees non-blank text.
        tvSubmit.setEnabled(false);
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        // The user row is read from the local database and the database is closed at once; the
        // user fields are needed before getDoorMsg sends userId.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
        phone = userInfo.getPhone();
        realName = userInfo.getRealname();

        if (category == 0) {
            getDoorMsg();
        }

        // The bean starts in image mode and wraps the shared lists, so the adapter first shows
        // only the add cell.
        mImageVideoBean = new ImageVideoBean();
        mImageVideoBean.setVideo(false);
        mImageVideoBean.setImages(imageBeans);
        mImageVideoBean.setVideos(videoBeans);
        adapter = new SelectShowNineImageAdapter(RepairServerActivity.this, mImageVideoBean, limit, this);
        gvNineImage.setAdapter(adapter);
        gvNineImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean itemIsCamera = false;
                // With a video attached, the tap is an add tap only while itemIsVideo is false.
                // Otherwise the cell just past the images is the add cell: with 2 images, position
                // 2 asks for permissions and positions 0 and 1 open the browser.
                if (mImageVideoBean.getVideos().size() != 0) {
                    if (itemIsVideo) {
                        itemIsCamera = false;
                    } else {
                        itemIsCamera = true;
                    }
                } else {
                    if (mImageVideoBean.getImages().size() == 0) {
                        itemIsCamera = true;
                    } else {
                        itemIsCamera = position == mImageVideoBean.getImages().size();
                    }
                }
                if (itemIsCamera) {
                    checkRelativePermission();
                } else {
                    imageVideoBrowser(position);
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input trims to length 0, so "   " keeps submit disabled.
                lengthContent = etContent.getText().toString().trim().length();
                tvSubmit.setEnabled(lengthContent > 0 ? true : false);
            }
        });

        et_advice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthContent = et_advice.getText().toString().trim().length();
                tvSubmit.setEnabled(lengthContent > 0 ? true : false);
            }
        });
    }

    /**
     * In video mode this plays the recorded video and ignores position. Otherwise it passes every
     * stored image path and the tapped index to the pager.
     */
    protected void imageVideoBrowser(int position) {
        if (imageList.size() != 0) {
            // 集合不是空的，先清空一次再添加
            imageList.clear();
        }
        if (mImageVideoBean.isVideo()) {
            Intent intent = new Intent(RepairServerActivity.this, VideoPlayActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("videoThumbnailUrl", videoThumbnailUrl);
            startActivity(intent);
        } else {
            // 展示图片
            for (ImageBean image : mImageVideoBean.getImages()) {
                imageList.add(image.getThumbnailUrl());
            }
            Intent intent = new Intent(RepairServerActivity.this, ViewPagerImageViewActivity.class);
            intent.putExtra("image_urls", imageList);
            intent.putExtra("image_position", position);
            startActivity(intent);
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapped by TakePhotoInvocationHandler with this activity as InvokeListener, so
            // TakePhoto calls first pass through invoke() below for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the recorder's result with result code 105 on VIDEO_REQUEST_CODE is taken as a new
        // video.
        if (resultCode == 105 && requestCode == VIDEO_REQUEST_CODE) {
            videoUrl = data.getExtras().getString("videoUrl");
            videoThumbnailUrl = data.getExtras().getString("videoThumbnailUrl");
            // 视频只能是一段！！！！！！
            if (videoBeans.size() != 0) {
                // 视频列表不是0，清空列表再加进去
                videoBeans.clear();
            }
            videoBeans.add(new VideoBean(videoUrl, videoThumbnailUrl));
            mImageVideoBean.setVideos(videoBeans);
            // Switching the bean to video mode changes what the adapter draws and what
            // imageVideoBrowser opens.
            mImageVideoBean.setVideo(true);
            itemIsVideo = true;
            adapter.notifyDataSetChanged();
        }
        // Back from the settings page, the permissions are checked again and the sheet opens if
        // they are now granted.
        if (requestCode == REQUEST_CODE_SETTING) {
            checkRelativePermission();
        }
        // Every result also goes to TakePhoto, which turns camera and gallery results into
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                String content;
                if (category == 0) {
                    content = etContent.getText().toString().trim();
                } else {
                    content = et_advice.getText().toString().trim();
                }
                // Files are keyed by their path, so one path given twice uploads once.
                Map<String, File> files = new HashMap<>();

                if (category == 0) {
                    if (tempSelected < 0) {
                        ToastUtils.makeShortText(RepairServerActivity.this, "请选择房间号");
                        return;
                    }
                    // Images take precedence. The video and its thumbnail are sent only when there
                    // are no images, and with neither the request carries only text.
                    if (mImageVideoBean.getImages().size() > 0) {
                        for (int i = 0; i < mImageVideoBean.getImages().size(); i++) {
                            files.put(mImageVideoBean.getImages().get(i).getThumbnailUrl(), new File(mImageVideoBean.getImages().get(i).getThumbnailUrl()));
                        }
                    } else if (mImageVideoBean.getVideos().size() > 0) {
                        files.put(mImageVideoBean.getVideos().get(0).getVideoUrl(), new File(mImageVideoBean.getVideos().get(0).getVideoUrl()));
                        files.put(videoThumbnailUrl, new File(videoThumbnailUrl));
                    }

                    submitRepair(content, files);
                } else {
                    // Suggestions upload only images; a recorded video is never attached here.
                    if (mImageVideoBean.getImages().size() > 0) {
                        for (int i = 0; i < mImageVideoBean.getImages().size(); i++) {
                            files.put(mImageVideoBean.getImages().get(i).getThumbnailUrl(), new File(mImageVideoBean.getImages().get(i).getThumbnailUrl()));
                        }
                    }
                    addAdvice(content, files);
                }
                break;
        }
    }

    /**
     * 提交维修
     *
     * @param content
     * @param files
     */
    private void submitRepair(String content, Map<String, File> files) {
        // The wait dialog is closed in onError or in parseCommitData.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "addRepairsInfo");
        // Needs roomLists from parseData and a non-negative tempSelected, which onClick checks
        // before calling.
        map.put("estateId", roomLists.get(tempSelected).getEstateid() + "");
        map.put("reportUserId", userId + "");
        map.put("action", "repairPic");
        map.put("secondPath", "repairPic");
        map.put("RepairContent", content);
        map.put("reportRealName", realName);
        map.put("reportPhone",phone);
        map.put("address", roomLists.get(tempSelected).getAddress());
        map.put("building_name", roomLists.get(tempSelected).getBuilding_name());
        map.put("room_num", roomLists.get(tempSelected).getRoom_num());
        map.put("unit_num", roomLists.get(tempSelected).getUnit_num());

        // The whole map goes as a single JSON form parameter, with each file sent as a part named
        // "file"; tagging with this activity lets the request be cancelled by tag.
        OkHttpUtils.post()
                .url("http://server.example/UploadPic.action")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .files("file", files)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCommitData(response);
                    }
                });
    }

    /**
     * 上传意见建议
     *
     * @param content
     */
    private void addAdvice(String content, Map<String, File> images) {
        // Same upload shape as submitRepair but with the suggestion service fields and no room
        // data; source and adviceTarget are fixed values.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "AdviceService");
        map.put("TransName", "addMessageAdvice");
        map.put("userId", userId + "");
        map.put("content", content);
        map.put("source", "3");
        map.put("adviceTarget", "4");
        map.put("action", "messagePic");
        map.put("secondPath", "messagePic");
        OkHttpUtils.post()
                .url("http://server.example/UploadPic.action")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .files("file", images)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCommitData(response);
                    }
                });
    }

    /**
     * 解析提交Data数据
     *
     * @param response
     */
    private void parseCommitData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code becomes -1 and counts as failure; the server's text, or an empty
            // string, is then shown.
            int code = jsonObject.optInt("code", -1);
            String text = jsonObject.optString("text", "");
            if (code == 0) {
                // 上传成功
                ToastUtils.makeShortText(RepairServerActivity.this, "上传成功");
                // The refresh event is posted only when category is exactly 2; other nonzero
                // categories finish without it.
                if (category == 2) {
                    // 意见建议，刷新一下
                    EventBus.getDefault().post(new RefreshMyAdviceEventBus(1));
                }
                finish();
            } else {
                ToastUtils.makeShortText(RepairServerActivity.this, text);
            }
        } catch (JSONException e) {
            // Unparseable JSON shows a failure toast and leaves the screen open for another try.
            e.printStackTrace();
            ToastUtils.makeShortText(RepairServerActivity.this, "提交失败");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its pending capture state in the bundle before the superclass saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void myClick(View v, int position) {

    }

    /**
     * Adapter callback for a delete tap; only whichViewClick 0 is handled.
     */
    @Override
    public void myViewPosition(int position, int whichViewClick) {
        // 向外传出的点击删除控件的位置
        switch (whichViewClick) {

            case 0:
                if (mImageVideoBean.isVideo()) {
                    // Removing the last video returns to image mode, brings back the record item
                    // and clears both paths.
                    videoBeans.remove(position);
                    if (videoBeans.size() == 0) {
                        // 如果视频集合内没有东西了，切换一下视频图片标志符
                        mImageVideoBean.setVideo(false);
                        dialogShowVideoRecorder = true;
                        itemIsVideo = false;
                        videoUrl = "";
                        videoThumbnailUrl = "";
                    }

                } else {
                    imageBeans.remove(position);
                    // Deleting one of 3 images leaves 2, so limit becomes 1.
                    limit = 3 - imageBeans.size();
                    if (imageBeans.size() == 0) {
                        mImageVideoBean.setVideo(false);
                        // The record item comes back only in repair mode, matching initView.
                        if (category == 0) {
                            dialogShowVideoRecorder = true;
                        } else {
                            dialogShowVideoRecorder = false;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    @Override
    public void myViewPosition(View v, int position, int whichViewClick) {

    }

    @Override
    public void takeSuccess(TResult result) {
        if (result != null) {
            // Once images exist the record item is hidden, so a request holds images or a video
            // but not both.
            dialogShowVideoRecorder = false;
            // 当图片创建之后，视频图片标志符切换为图片
            mImageVideoBean.setVideo(false);
            for (int i = 0; i < result.getImages().size(); i++) {
                ImageBean image = new ImageBean();
                // The compressed file path is stored as the thumbnail URL and is later used both
                // for browsing and as the upload file.
                image.setThumbnailUrl(result.getImages().get(i).getCompressPath());
                imageBeans.add(image);
            }
            mImageVideoBean.setImages(imageBeans);
            adapter.notifyDataSetChanged();
        }
        // Recomputed even when result is null, so limit always tracks the current image count.
        limit = 3 - imageBeans.size();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        limit = 3 - imageBeans.size();
    }

    @Override
    public void takeCancel() {
        limit = 3 - imageBeans.size();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means the system permission dialog is showing; the parameter is saved so the call
        // can resume when the answer arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TakePhoto maps the grant result and, using the saved invokeParam, carries on or abandons
        // the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    private void checkRelativePermission() {
        // Audio, camera and storage are requested together before the sheet opens, even when only
        // images will be picked.
        AndPermission.with(this)
                .requestCode(CAMERA_VOICE_CODE)
                .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                .callback(permissionListener)
                // 设置拒绝权限时要询问的dialog(可选）
                .rationale(rationaleListener)
                .start();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case CAMERA_VOICE_CODE:
                    bottomSheetDialog();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case CAMERA_VOICE_CODE:
                    Logger.e(getResources().getString(R.string.request_permission_fail));
                    break;
            }
            // For permanently denied permissions a settings dialog opens with
            // REQUEST_CODE_SETTING; choosing cancel closes the whole screen.
            if (AndPermission.hasAlwaysDeniedPermission(RepairServerActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(RepairServerActivity.this, REQUEST_CODE_SETTING).setTitle("权限申请").setMessage("请在 设置-应用-" + getResources().getString(R.string.app_name) + "-权限管理中开启权限，以正常使用").setPositiveButton("去设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }
    };

    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // Confirm calls rationale.resume(), which asks again; cancel calls rationale.cancel(),
            // which ends the request.
            AlertDialog.newBuilder(RepairServerActivity.this).setTitle("权限申请").setMessage("请在 设置-应用-" + getString(R.string.app_name) + "-权限管理中开启权限，以正常使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.resume();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();
                }
            }).show();
        }
    };

    /**
     * 底部弹框
     */
    private void bottomSheetDialog() {
        // Both branches offer camera and gallery with the same arguments; only the second adds the
        // record-video item.
        if (!dialogShowVideoRecorder) {
            new ActionSheetDialog(RepairServerActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    TakePhotoLibraryUtils utils = new TakePhotoLibraryUtils();
                    utils.takeImageByCameraWithCropCompress(getTakePhoto(), false, false, true, true);
                }
            }).addSheetItem(getResources().getString(R.string.fromGallery), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    TakePhotoLibraryUtils utils = new TakePhotoLibraryUtils();
                    // The gallery picker is capped at limit, so the total stays at three or fewer
                    // images.
                    utils.takeMultipleImagesWithCrop(getTakePhoto(), limit, false, false, false, true);
                }
            }).show();
        } else {
            new ActionSheetDialog(RepairServerActivity.this).builder(ActionSheetDialog.SheetItemColor.Blue).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    TakePhotoLibraryUtils utils = new TakePhotoLibraryUtils();
                    utils.takeImageByCameraWithCropCompress(getTakePhoto(), false, false, true, true);
                }
            }).addSheetItem(getResources().getString(R.string.fromGallery), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    TakePhotoLibraryUtils utils = new TakePhotoLibraryUtils();
                    utils.takeMultipleImagesWithCrop(getTakePhoto(), limit, false, false, false, true);
                }
            }).addSheetItem(getResources().getString(R.string.recorderVideo), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    toRecorderVideo();
                }
            }).show();
        }
    }

    private void toRecorderVideo() {
        Intent intent = new Intent();
        intent.setClass(RepairServerActivity.this, VideoRecorderActivity.class);
        // The recorder's reply arrives in onActivityResult under VIDEO_REQUEST_CODE.
        startActivityForResult(intent, VIDEO_REQUEST_CODE);
    }

    /**
     * 获取维修地址信息
     */
    private void getDoorMsg() {
        // Sends userId, so initData sets it before calling this; the dialog is closed in onError
        // or parseData.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "RepairsService");
        map.put("TransName", "getRoomListByUserid");
        map.put("userid", userId + "");

        OkHttpUtils.post()
                .url("http://server.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * 解析data数据
     *
     * @param response
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        // The shared envelope is parsed first for code and text; the room list is parsed only when
        // code is 0.
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = commonResBean.getReturn().getText();
        if (commonResBean.getReturn().getCode() == 0) {
            RepairDoorRoomBean bean = GsonUtil.json2ResponseBean(response, RepairDoorRoomBean.class);
            roomLists = bean.getRoomList();
            List<String> strings = new ArrayList<>();
            for (RepairDoorRoomBean.RoomListBean roomList : roomLists) {
                strings.add(roomList.getAddress());
            }
            // Spinner items are the room addresses in roomLists order, so a spinner index indexes
            // roomLists directly.
            materialSpinner.setItems(strings);

            // Takes the index the spinner reports after setItems, so a room counts as chosen even
            // if the user never opens the spinner.
            tempSelected = materialSpinner.getSelectedIndex();
            materialSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    tempSelected = position;
                }
            });

        } else {
            ToastUtils.makeShortText(RepairServerActivity.this, text);
        }
    }

}
