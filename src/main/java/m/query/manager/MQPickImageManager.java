/*
 * Starts the system image picker or the camera for a result, and crops images with UCrop, passing
 * the cropped bitmap to a listener. All three flows share one fixed file URI: the camera and
 * picker intents get it as their output, and UCrop writes its crop there. cropImage starts the
 * crop screen with the context cast to Activity, then registers the result callback on
 * manager.getActivity(MQActivity.class). pickImage and takeImage only start activities and leave
 * their results to the caller.
 */
package m.query.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import m.query.activity.MQActivity;
import m.query.main.MQManager;

/**
 * 一个挑选图像的管理器
 */
public class MQPickImageManager {

    /**
     * Request code for both pickImage(activity) and takeImage, so a caller cannot tell the two
     * results apart by code.
     */
    public static final int REQUEST_PICK = 9162;


    /**
     * A fixed location shared by every instance. IMAGE_FILE_LOCATION turns it into a file URI, and
     * each new capture or crop writes to this same place.
     */
    private static final String FILE_LOCATION = "sdcard/" + "b600db3ffd88acf2d038723ab3ab960f";
    private static final String IMAGE_FILE_LOCATION
            = "file:///" + FILE_LOCATION;//temp file

    private static final Uri IMAGE_URI = Uri.parse(IMAGE_FILE_LOCATION);

    MQManager manager;
    Context context;

    public MQPickImageManager(Context context) {
        this.context = context;
        // The manager is built from the same context; it later supplies the hosting activity and
        // the bitmap parser.
        this.manager = new MQManager(this.context);
    }

    /**
     * 创建一个挑选图像的管理器
     *
     * @param context
     */
    public static MQPickImageManager create(Context context) {
        return new MQPickImageManager(context);
    }

    /**
     * 通过相机拍摄获取图片
     *
     * @param context
     */
    private Intent getCameraPicker(Context context) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera app to write the full photo to the shared URI instead of returning only
        // a thumbnail in the result.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);
        return captureIntent;
    }

    /**
     * 从图片选择器中获取图片
     */
    private Intent getImagePicker() {
        Intent pickIntent = new Intent(
                Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                IMAGE_URI);//设置剪裁文件路径
        return pickIntent;
    }

    /**
     * 出错提示，假如没有可处理的应用
     *
     * @param context
     */
    private void showImagePickerError(Context context) {
        Toast.makeText(context.getApplicationContext(),
                "无效的图片",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 剪切图片
     *
     * @param sourceUri 图片来源
     * @param option    option
     * @param listener
     */
    public void cropImage(Uri sourceUri, UCrop.Options option, MQOnCropPhotoListener listener) {
        UCrop uCrop = UCrop.of(sourceUri, IMAGE_URI);

        // Quality is set to 90 here, replacing any value the caller put on the options.
        option.setCompressionQuality(90);

        // The context is cast to Activity, so a context that is not an activity throws
        // ClassCastException before any callback is registered.
        uCrop.withOptions(option).start((Activity) context);

        // The callback is set after the crop screen starts and runs later, when the crop activity
        // returns its result.
        manager.getActivity(MQActivity.class)
                .setActivityResult(new MQActivity.MQOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only an OK result with UCrop's request code yields a bitmap, parsed from
                        // the output URI. A cancel, an error or any other request code gives the
                        // listener null.
                        if (resultCode == Activity.RESULT_OK) {
                            if (requestCode == UCrop.REQUEST_CROP) {
                                if (listener != null) {
                                    Bitmap croppedBitmap = manager.util().image().parse(
                                            manager.getContext(), UCrop.getOutput(data));
                                    listener.onResult(croppedBitmap);
                                }
                                return;
                            }
                        }
                        //操作失败
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }
                });
    }

    /**
     * 剪切图片
     *
     * @param sourceUri 图片来源
     * @param listener
     */
    public void cropImage(Uri sourceUri, MQOnCropPhotoListener listener) {
        // Default crop: a single 1:1 aspect-ratio choice, JPEG output and hidden bottom controls.
        UCrop.Options options = new UCrop.Options();
        options.setAspectRatioOptions(0, new AspectRatio("ASPECT", 1, 1));

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);

        this.cropImage(sourceUri, options, listener);
    }

    /**
     * 获取图片的uri
     */
    public Uri getImageUri() {
        return IMAGE_URI;
    }

    /**
     * 获取一张图片
     *
     * @param activity
     */
    public void pickImage(Activity activity) {
        this.pickImage(activity, REQUEST_PICK);
    }

    /**
     * 获取一张图片
     *
     * @param activity
     */
    public void pickImage(Activity activity, int requestCode) {
        try {
            // If no app handles ACTION_GET_CONTENT, the ActivityNotFoundException becomes a short
            // toast instead of a crash.
            activity.startActivityForResult(getImagePicker(), requestCode);
        } catch (ActivityNotFoundException e) {
            showImagePickerError(activity);
        }
    }

    /**
     * 拍摄一张
     *
     * @param activity
     */
    public void takeImage(Activity activity) {
        try {
            activity.startActivityForResult(getCameraPicker(activity), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            showImagePickerError(activity);
        }
    }

    public interface MQOnCropPhotoListener {
        void onResult(Bitmap image);
    }
}
