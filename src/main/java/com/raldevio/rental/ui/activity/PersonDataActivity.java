/*
 * Lets the user view their profile (avatar, phone, name) and replace the avatar with a camera shot
 * or a gallery image. Tapping the photo row opens a two-item dialog whose listener starts the
 * camera or gallery. onActivityResult reads the chosen image path and passes it to showPhoto.
 * showPhoto starts a multipart upload and shows the image rotated by its EXIF orientation.
 * photoFile and photoPath are shared between these steps: the picker sets them, and the upload
 * reads and then replaces photoFile.
 */
package com.raldevio.rental.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.utils.ImageUtils;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.raldevio.rental.ui.base.BaseActivity;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    PreferenceHelper userPrefs;
    private TextView titleText;
    ImageView headImage;
    private ImageView takePhotoImage;
    private TextView phoneText;
    private TextView userNameText;
    private LinearLayout nicknameLayout;
    private RelativeLayout takePhotoLayout;
    /**
     * Set by takePhoto or by a gallery result; uploadAvatar refuses to run while it is null and
     * later repoints it to the resized copy it writes.
     */
    private File photoFile;// 拍照生成的文件路径
    /**
     * Always the path of the image as picked or shot, not the resized copy, so uploadAvatar reads
     * this path to produce the upload file.
     */
    private String photoPath; //图片路径

    ProgressDialog progressDialog;

    /**
     * The upload starts before any display work, so it runs even when imageIndex is not 0 and only
     * the ImageView update is skipped.
     */
    private void showPhoto(String picPath, final int imageIndex) {
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        int degree = readExifRotation(picPath);
        uploadAvatar();
        // A degree of 0 means no rotation is needed, so the decoded bitmap is shown as is.
        if (degree <= 0) {
            if (imageIndex == 0) {
                headImage.setImageBitmap(bitmap);
            }
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotates the whole bitmap about the origin; for example, a 4000x3000 image with degree 90
        // becomes 3000x4000.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (imageIndex == 0) {
            headImage.setImageBitmap(rotatedBitmap);
        }
    }


    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
     * ROTATE_270 gives 270. Any other value, a missing tag (read as NORMAL) or an unreadable file
     * gives 0.
     */
    public static int readExifRotation(String filename) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filename);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    private void showHeaderInfo() {
        titleText.setText("个人资料");
        // An empty stored URL leaves the placeholder drawable in place.
        Glide.with(activity).load(userPrefs.getString("user_photo", "")).centerCrop().placeholder(R.drawable.morentouxiang).into(headImage);
    }

    private void bindViews() {
        // Must be created before showHeaderInfo and onResume read the stored user values.
        userPrefs = new PreferenceHelper(this);
        backButton = (Button) findViewById(R.id.btn_top_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        headImage = (ImageView) findViewById(R.id.iv_head);
        takePhotoImage = (ImageView) findViewById(R.id.iv_take_photo);
        phoneText = (TextView) findViewById(R.id.tv_userphone);
        userNameText = (TextView) findViewById(R.id.tv_username);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        takePhotoLayout = (RelativeLayout) findViewById(R.id.rl_take_photo);

        backButton.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
    }

    private Callback.Cancelable uploadRequest;

    /**
     * Shows a toast and returns when no photo has been chosen yet; otherwise writes a resized JPEG
     * under a fresh timestamped folder and posts it.
     */
    private void uploadAvatar() {
        if (photoFile == null) {
            ToastUtils.showToast(this, "请先上传一张照片");
            return;
        }
        File destDir = new File(Environment.getExternalStorageDirectory() + "/raldevio/" + System.currentTimeMillis());
        // Uses the original photoPath, so the upload is never built from an earlier resized copy.
        Bitmap scaledBitmap = ImageUtils.getScaledBitmap(photoPath, 800, 480);
        String scaledPath = destDir.toString() + "/" + System.currentTimeMillis() + ".jpg";
        // Called with the full file path before saving, so the timestamped folder exists when
        // saveBitmap writes into it.
        ImageUtils.ensureDirectory(scaledPath);
        ImageUtils.saveBitmap(scaledBitmap, scaledPath);
        photoFile = new File(scaledPath);
        progressDialog = createProgressDialog(this, "正在上传头像,请稍后...");
        progressDialog.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8001/user/uploadUserAvatar");
        params.setMultipart(true);
        params.addHeader("token", AppConfig.token);
        // Sends -1 when no uid is stored.
        params.addBodyParameter("userId", userPrefs.getLong("uid", -1) + "");
        params.addBodyParameter("image", photoFile);
        // The handle is kept so onDestroy can cancel an upload still in flight.
        uploadRequest = x.http().post(params,
                new AvatarUploadCallback(this));


    }


    @Override
    protected void onDestroy() {
        // Stops a pending upload so its callback does not run after the activity has been torn
        // down.
        if (uploadRequest != null && !uploadRequest.isCancelled()) {
            uploadRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * 拍照获取相片
     */
    public void takePhoto(int code) {
        // Only works with mounted external storage; otherwise it only logs, and no result will
        // arrive.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 跳转到系统照相机
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 照片保存到公共图片目录，以当前时间命名
            File path = android.os.Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!path.exists())
                path.mkdirs();
            photoFile = new File(path, System.currentTimeMillis() + ".jpg");
            // Saved before the camera starts, because the result Intent for request 100 is not
            // read for a path; the camera writes to this file.
            photoPath = photoFile.getAbsolutePath();
            // The file is exposed through a content URI from FileProvider under the authority
            // "<package>.fileprovider", which must match the manifest declaration.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
            cameraIntent.putExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY, 1);//0 表示低质量，1 表示高质量

            startActivityForResult(cameraIntent, code);
        } else {
            Log.d("githing", "请确认已经插入SD卡");
        }
    }

    /**
     * 从相册选择获取图片
     */
    public void pickPhoto(int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 is the camera result and uses the path stored in takePhoto. Request 200 is
        // the gallery result and gets its path from the returned URI.
        if (requestCode == 100) {// 相机
            if (resultCode == RESULT_OK) {
                showPhoto(photoPath, 0);
            }
        } else if (requestCode == 200) {// 相册
            if (resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    // Both fields are reset from this path, so a gallery pick replaces any earlier
                    // camera file.
                    String tmpPath = ImageUtils.getPathFromUri(this, originalUri);
                    photoFile = new File(tmpPath);
                    Log.i("githing", tmpPath);
                    photoPath = tmpPath;
                    showPhoto(photoPath, 0);
                }

            }
        }
        // Closes the choice dialog once any result returns, whether or not a photo was picked.
        if (photoChoiceDialog != null && photoChoiceDialog.isShowing()) {
            photoChoiceDialog.cancel();
        }
    }

    AlertDialog photoChoiceDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back: {
                finish();
                break;
            }
            case R.id.rl_take_photo: {
                final String[] items = new String[]{"拍照", "相册"};

                // The listener receives this activity so its item choices can call takePhoto or
                // pickPhoto.
                photoChoiceDialog = new AlertDialog.Builder(PersonDataActivity.this, -2)
                        .setItems(items, new PersonDataDialogListener(this)).create();
                photoChoiceDialog.show();
                break;
            }
            case R.id.ll_nickname: {
                startActivity(new Intent(activity, UpdateUserNameActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        // Sets the activity field before showHeaderInfo, because Glide.with(activity) needs it.
        activity = this;
        bindViews();
        showHeaderInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Reloads the avatar and text on every resume, so values stored while another screen was
        // in front, such as a new nickname, are shown.
        Glide.with(activity).load(userPrefs.getString("user_photo", "")).centerCrop().placeholder(R.drawable.morentouxiang).into(headImage);
        phoneText.setText(userPrefs.getString("mobile", ""));
        // Falls back to the phone number when no user name is stored.
        userNameText.setText(TextUtils.isEmpty(userPrefs.getString("user_name", "")) ? userPrefs.getString("mobile", "") : userPrefs.getString("user_name", ""));
    }

}
