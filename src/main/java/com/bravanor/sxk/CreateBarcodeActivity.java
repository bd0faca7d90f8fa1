/*
 * Shows the user's business-card screen: a profile header filled from stored preferences and a QR
 * code built from an authorisation code fetched from the server. onCreate binds the views, fills
 * the header and requests a code. The response handler stores authCode and calls Create2QR, which
 * draws a plain QR for type 1, or for type 0 draws a framed QR and then opens sharing through
 * OnekeyShare. The share button switches authCodeType to 0 and clears the current code before
 * asking for a new one, so the type and the code are shared state that the callback reads later.
 * Helpers also build a time-based cipher from the phone tail and the current month, and save or
 * share an image under ParkBill on external storage.
 */
package com.bravanor.sxk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.GetAuthCodeModel;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.LogUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.CircleImageView;
import com.google.zxing.WriterException;
import com.loopj.android.http.RequestParams;
import com.mining.app.zxing.view.BitmapUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

public class CreateBarcodeActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CreateBarcodeActivity";
    private TextView top_center;
    private ImageView top_left;
    private String province, city, mPhone;
    private TextView adrress, userName;
    private CircleImageView my_head_img;
    private int day, month, year;
    private int minute, second, hour, WeekOfYear;
    private Bitmap bitmap, bm;
    private ImageView iv_qr_image;
    private TextView right_tv;
    private int mScreenWidth;
    private String authCode;
    /**
     * Sent as the "type" request parameter. It is 1 on first load, which gives a display-only
     * code; once the share button sets it to 0 it stays 0, so later requests and Create2QR take
     * the share path.
     */
    private int authCodeType=1;

    /**
     * Largest value with 1 to 10 digits. The last entry is Integer.MAX_VALUE, so the loop in
     * countDigits stops for every int.
     */
    static final int[] digitLimits = {
            9, 99, 999, 9999, 99999, 999999, 9999999, 99999999,
            999999999,  Integer.MAX_VALUE
    };

    /**
     * Counts decimal digits by finding the first limit the value does not exceed, e.g. 12345 stops
     * at 99999 (index 4) and gives 5; any value of 9 or less, negatives included, counts as 1.
     */
    static int countDigits(int value) {
        int i = 0;
        while (value > digitLimits[i]) {
            i++;
        }
        return i + 1;
    }

    /**
     * Returns false both when the path is missing and when the check throws.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Posts the stored phone and the current authCodeType. The callback runs after the server
     * answers and draws with whatever authCodeType holds at that moment.
     */
    private void getAuthCode() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", Tools.getString(this.getApplicationContext(), "phone"));
        requestParams.put("type", authCodeType+"");

        LogUtils.i("http://www.service.example/sxkSystem/rest/api/safety/getAuthCode==" + TAG,
                Tools.getString(this.getApplicationContext(), "phone") + "==" + authCodeType);
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onFail(String msg) {
                // Falls back to a generic network-error toast when no message comes back.
                if (msg != null) {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
                } else {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
                }
            }

            @Override
            public void onsuccess(String msg) {
                GetAuthCodeModel getAuthCodeModel = JsonUtils.shareJsonUtils().parseJson2Obj(msg, GetAuthCodeModel.class);
                // Create2QR returns early on an empty code, so an empty data field leaves the
                // placeholder image in place.
                authCode = getAuthCodeModel.getData();
                Create2QR();
            }
        }, "http://www.service.example/sxkSystem/rest/api/safety/getAuthCode", requestParams);
    }


    /*
    *获取单独的随机数组
     */
    private static String getFixLenthString(int strLength) {
        // (1 + r) * 10^n lies in [10^n, 2*10^n), so for n = 6 the string starts with "1" followed
        // by six integer digits; substring(1, n + 1) drops that leading 1, e.g. 1523408.77 gives
        // "523408".
        Random rm = new Random();
        // 获得随机数
        double pross = (1 + rm.nextDouble()) * Math.pow(10, strLength);
        // 将获得的获得随机数转化为字符串
        String fixLenthString = String.valueOf(pross);
        // 返回固定的长度的随机数
        return fixLenthString.substring(1, strLength + 1);
    }

    /**
     * 获得SD卡根目录 *
     *
     * @return
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        // Returns "" when storage isn't mounted, so callers then build paths such as "/ParkBill".
        return sdDir == null ? "" : sdDir.toString();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads profile values stored in preferences; the views must already be bound by initView.
        city = Tools.getString(getApplicationContext(), "myInfoCity");
        province = Tools.getString(getApplicationContext(), "province");
        mPhone = Tools.getString(getApplicationContext(), "phone");
        adrress.setText(province + "." + city);
        userName.setText(mPhone);
        //设置图片
        if (Tools.getString(this.getApplicationContext(), "headImg") != null
                && !Tools.getString(this.getApplicationContext(), "headImg").equals("")) {
            // The avatar loads only when a non-empty headImg URL is stored; otherwise the layout's
            // own image stays.
            Log.d(TAG, Tools.getString(this.getApplicationContext(), "headImg"));
            Picasso.with(getApplicationContext())
                    .load(Tools.getString(getApplicationContext(), "headImg"))
                    .placeholder(R.drawable.user_avtar)
                    .resize(80, 80)
                    .into(my_head_img);
        }
        // Writes the launcher icon to ParkBill/myInfoCode.jpg, which is the file shareQRCode
        // attaches if present.
        saveImageToGallery(this, BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//得到屏幕的相关参数--dm
        // The screen width sets the QR size in Create2QR.
        this.mScreenWidth = dm.widthPixels;
        this.top_left = (ImageView) findViewById(R.id.top_left);
        this.top_center = (TextView) findViewById(R.id.top_center);
        this.right_tv = (TextView) findViewById(R.id.right_tv);
        this.right_tv.setVisibility(View.VISIBLE);
        this.right_tv.setText("分享二维码");
        this.right_tv.setTextSize(15);

        this.adrress = (TextView) findViewById(R.id.adrress);
        this.userName = (TextView) findViewById(R.id.userName);
        this.my_head_img = (CircleImageView) findViewById(R.id.my_head_img);
        this.top_center.setText("我的名片");
        this.iv_qr_image = (ImageView) findViewById(R.id.iv_qr_image);

        top_left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_barcode);
        // Order matters: initData writes into views bound by initView, and the QR callback needs
        // mScreenWidth and iv_qr_image.
        initView();
        initData();
        getAuthCode();
    }

    /**
     * Creates missing ancestors first by recursing up to the nearest existing parent, then creates
     * this directory; mkdir results are ignored.
     */
    public static void makeDir(File dir) {
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    /**
     * Returns 0 to 10; the printed value is a separate draw, not rdOne.
     */
    private String randomNumOne() {
        Random random = new Random();
        int rdOne = random.nextInt(11);
        System.out.println("rdOne===" + random.nextInt(4));
        return String.valueOf(rdOne);
    }

    /**
     * Picks one of three fixed values with equal chance. nextInt(3) yields only 0, 1 or 2, so the
     * default branch is not reached.
     */
    private long randomNumTwo() {
        Random random = new Random();
        int rdTwo = random.nextInt(3);
        System.out.println("rdOne===" + random.nextInt(4));
        String value;
        switch (rdTwo) {
            case 0:
                value = "268435456";
                break;
            case 1:
                value = "4294967296";
                break;
            case 2:
                value = "4563402752";
                break;
            default:
                return 0L;
        }
        return Long.valueOf(value);
    }

    private int cipherZeroTag=0;
    /**
     * 由手机号码后6位与当前月份生成开门密码
     *
     * @return
     */
    public String CreateCipher() {
        // Builds six random digits, an optional 0, a one- or two-digit hour code, then the phone
        // tail XOR the month code. Example with tail "000010", month 3 and hour 8: 10 - 1 = 9, and
        // 9 ^ 333 = 324 (three digits), so the hour code is 8 % 6 = 2. The tail starts with '0'
        // and month < 10, so a 0 is added, giving six random digits + "0" + "2" + "324".
        int cipherFirst = 0, cipherAfter = 0;
        int addOrSubtract;
        String strOne = null;
        String strTwo = null;
        String tempString = null;
        if (!Tools.isEmpty(mPhone)) {
            //分割出手机号码的后6位
            tempString = mPhone.substring(mPhone.length() - 6, mPhone.length());
        }
        cipherFirst = Integer.parseInt(tempString) - 1;
        // getTime() also sets the month and hour fields read below, so it must run before those
        // lines.
        addOrSubtract = cipherAfter = cipherFirst ^ Integer.parseInt(getTime());

        char cipherZero = tempString.charAt(0);
        char cipherZeroAfter = tempString.charAt(1);
        // The hour code adds 6 when the XOR result has more than six digits, so 0 to 5 marks a
        // whole value and 6 to 11 a cut one.
        addOrSubtract = countDigits(addOrSubtract)>6? (hour % 6 + 6) :hour % 6;
        // Only the last six digits are kept, e.g. 1048000 becomes "048000".
        if(countDigits(cipherAfter)>6){
            strOne = String.valueOf(cipherAfter);
            strOne = strOne.substring(strOne.length()-6,strOne.length());

            StringBuilder s = new StringBuilder();
            s.append(getFixLenthString(6));
            if (cipherZero == '0' && ((month < 10))) {
                s.append(0);
            }
            strTwo = s.append(addOrSubtract).append(strOne).toString();
        }else{
            // Values of six digits or fewer are kept whole, so the cipher's length varies with
            // them.
            strOne = String.valueOf(cipherAfter);

            StringBuilder s = new StringBuilder();
            s.append(getFixLenthString(6));
            if (cipherZero == '0' && ((month < 10))) {
                s.append(0);
            }
            strTwo = s.append(addOrSubtract).append(strOne).toString();
        }

        return strTwo;

    }

    /**
     * 根据授权码生成二维码
     */
    @SuppressLint("NewApi")
    public void Create2QR() {
        Tools.getString(getApplicationContext(), "id");
        // With no code yet nothing is drawn, and the placeholder stays.
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        String contents = authCode;
        Log.i("authCode==", contents);
        try {
            // Type 0 comes only from the share button: the framed QR is 80% of screen width, and
            // the Base64 of the code goes into the share link.
            if(authCodeType==0){
                if (Tools.isEmpty(authCode)) {
                    Tools.duoDianJiShiJianToast(CreateBarcodeActivity.this, "获取二维码失败");
                    return;
                }
                bitmap = BitmapUtil.createBgFrameQRCode(contents, (int) (mScreenWidth * 0.8));
                iv_qr_image.setImageBitmap(bitmap);
                shareQRCode(encode(authCode));
                LogUtils.i(TAG, authCode + "==");
            }else{
                // Type 1 draws at full screen width, then a 0.8 scale matrix shrinks it; bm holds
                // the scaled bitmap that is shown.
                bitmap = BitmapUtil.createQRCode(contents, mScreenWidth);
                if (bitmap != null) {
                    Matrix m = new Matrix();
                    m.setScale(0.8f, 0.8f);
                    bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    // The logged size is the byte count in whole megabytes, so anything under 1 MB
                    // prints 0.
                    Log.i("wechat", "压缩后图片的大小" + (bm.getByteCount() / 1024) / 1024 + "M宽度为"
                            + bm.getWidth() + "高度为" + bm.getHeight());
                    iv_qr_image.setImageBitmap(bm);
                }
            }

        } catch (WriterException e) {
            // Encoding failures are only printed; the image view keeps what it showed.
            e.printStackTrace();
        }
    }

    private int temp=0;
    private int hourTag=0;
    /**
     * Refreshes the date and time fields from the current calendar as a side effect and returns
     * the month written three times, e.g. March gives "333" and December gives "121212".
     */
    public String getTime() {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;// 获取当前月份
        day = c.get(Calendar.DAY_OF_MONTH);
        minute = c.get(Calendar.MINUTE);
        // Calendar.HOUR is the 12-hour field, 0 to 11.
        hour = c.get(Calendar.HOUR);
        second = c.get(Calendar.SECOND);
        WeekOfYear = c.get(Calendar.DAY_OF_WEEK);
        String s = String.valueOf(month);
        String t = String.valueOf(month);
        String p = String.valueOf(month);
        String period = s + p + t;
        return period;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_left) {
            finish();
        } else if (i == R.id.right_tv) {
            // Switches to share mode before the request, so the callback draws the framed code and
            // opens sharing.
            authCodeType=0;
            if(bitmap!=null){
                // Clears the old QR pixels to transparent, then shows the blank placeholder until
                // the new code arrives.
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);  //清除画布

            }
            iv_qr_image.setImageResource(R.drawable.logo_blank_qrcode);
            // Nulling authCode makes Create2QR skip drawing if the new request yields nothing.
            authCode = null;
            getAuthCode();
        }
    }

    public String encode(String str) {
        // NO_WRAP keeps the result on one line so it can sit in the share URL.
        String encoded = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        Log.e("Base64", "Base64---->" + encoded);
        return encoded;
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {

        // 首先保存图片到文件夹
        File appDir = new File(Environment.getExternalStorageDirectory(), "ParkBill");
        // Only the one ParkBill level is created, so its parent must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = Environment.getExternalStorageDirectory() + "/ParkBill/myInfoCode.jpg";
        // An existing image is removed first; if there is none, a toast is shown instead and
        // saving goes on.
        if (fileIsExists(fileName)) {
            //存在就删除，创建新的！
            deleteFile(fileName);
        } else {
            Tools.duoDianJiShiJianToast(this, "文件夹不存在");
        }
        File file = new File(appDir, "myInfoCode.jpg");

        try {
            // Saves as JPEG at quality 100; errors are printed and the save is dropped.
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so all instances share it and it keeps the last ParkBill path.
     */
    private static File file;

    /**
     * Sets up a one-key share whose title link, URL, comment and site URL all carry the given id;
     * the image is attached only if myInfoCode.jpg exists.
     */
    public void shareQRCode(String id) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.QRCOpenDoor));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.service.example:8088/erweima/QrCodeEncryption.html?id=" + id);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("扫码开门临时授权码");
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数

        file = new File(getSDPath() + "/ParkBill");
        if (fileIsExists(file.toString() + "/myInfoCode.jpg")) {
            oks.setImagePath(file.toString() + "/myInfoCode.jpg");
        }
        oks.setUrl("http://www.service.example:8088/erweima/QrCodeEncryption.html?id=" + id);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("http://www.service.example:8088/erweima/QrCodeEncryption.html?id=" + id);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.service.example:8088/erweima/QrCodeEncryption.html?id=" + id);
        oks.show(this);
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    @Override
    public boolean deleteFile(String fileName) {
        // Overrides Context.deleteFile to take a full path; returns false for a directory or a
        // missing path.
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     *分享二维码
     */
    public void shareImage() {
        // Sends the saved myInfoCode.jpg through the system chooser as a file URI.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ParkBill/myInfoCode.jpg")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "分享二维码到"));
    }

}
