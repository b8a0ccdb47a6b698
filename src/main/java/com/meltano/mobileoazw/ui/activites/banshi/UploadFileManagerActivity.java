/*
 * Lets the user gather images and other files for one attachment set, shows them in a grid and a
 * list, and sends the result in one upload. When an ATTACH_INSID extra is present, onCreate
 * fetches the existing attachments: images become download URLs in imagePaths with their ids in
 * NetImage, and other files become FileItems in filePaths with their ids in NetFile. The picker,
 * preview and file-list screens return through onActivityResult, which edits imagePaths and
 * filePaths and refreshes the adapters. The done menu item runs uploadMany on a worker thread,
 * which sends compressed local images and new files, plus the ids of listed server attachments
 * that are no longer kept.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.FileItem;
import com.meltano.mobileoazw.ui.adapter.GridShowImageAdapter;
import com.meltano.mobileoazw.ui.adapter.SelectFileListAdapter;
import com.meltano.mobileoazw.ui.view.GridViewEx;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadFileManagerActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which screen returned: 10 the photo picker, 20 the
     * preview, 30 the file list.
     */
    private final static int REQUEST_PREVIEW_CODE = 20;
    private final static int REQUEST_CAMERA_CODE = 10;
    private final static int REQUEST_SelectFile_CODE = 30;
    /**
     * Caps how many images the photo picker may hold; server images are not passed to it, so they
     * do not count toward this limit.
     */
    private final static int MAXSIZE = 8;
    public static final String item_name = "ITEM_NAME";
    /**
     * Extra keys read from the starting intent: ITEM_ID_S is sent as ecId, ATTACHID as attachId
     * and ATTACH_INSID as attachInsid.
     */
    public static final String ITEM_ID_S = "ITEM_ID_S";
    public static final String ATTACHID="attachId";
    public static final String ATTACH_INSID = "ATTACH_INSID";
    @Bind(R.id.gridview)
    GridViewEx gridView;
    @Bind(R.id.listview)
    ListViewForScrollView listview;
    private SVProgressHUD mSVProgressHUD;
    private GridShowImageAdapter gridAdapter;
    SelectFileListAdapter selectFileListAdapter;
    /**
     * Holds both server download URLs, which start with http, and local file paths; that prefix is
     * how addImage and the picker result tell them apart.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private List<FileItem> filePaths = new ArrayList<>();
    private String attachInsid;
    /**
     * Maps each server image URL to its attachment id; comparing these keys with imagePaths at
     * upload time shows which server images the user removed.
     */
    private Map<String, String> NetImage = new HashMap<>();
    /**
     * Maps each server file item to its attachment id; the upload checks filePaths.contains for
     * each key, so matching depends on FileItem's equals.
     */
    private Map<FileItem, String> NetFile = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        ButterKnife.bind(this);
        // Null when no existing attachment set is given; then nothing is fetched, and the upload's
        // attachInsid parameter is null.
        attachInsid = getIntent().getStringExtra(ATTACH_INSID);
        mSVProgressHUD = new SVProgressHUD(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();

        //计算显示的列数
        int cols = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;

        //单行最少显示3列
        cols = cols < 3 ? 3 : cols;

        // cols is the screen width in whole inches, with a floor of 3. For example, 1080 px at 480
        // dpi gives 2, which is raised to 3, and 1600 px at 320 dpi gives 5.
        gridView.setNumColumns(cols);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview gets the full list, server URLs included, and returns the list the
                // user kept; onActivityResult then replaces imagePaths with it.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(UploadFileManagerActivity.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);

            }
        });
        gridAdapter = new GridShowImageAdapter(this);
        gridView.setAdapter(gridAdapter);

        selectFileListAdapter = new SelectFileListAdapter(this);
        listview.setAdapter(selectFileListAdapter);


        if (attachInsid != null) {
            requestDataByNet();
        }
    }

    /**
     * 网络获取图片数据
     */
    private void requestDataByNet() {
        // The same type value of 1 also goes into each download URL. The response is read as a
        // list of maps with extend, attachid and filename keys.
        Map<String, String> param = new HashMap<>();
        param.put("attachInsid", attachInsid);
        param.put("type", "1");
        DE.serverCMD("app/item/selectFileAttachList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("selectFileAttachList" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                if (data != null) {
                    // 解析完成后，加载显示
                    ArrayList<String> paths = new ArrayList<String>();
                    List<FileItem> FilePaths = new ArrayList<>();
                    for (Map<String, String> item : data) {
                        // Each image attachment becomes a download URL that the grid loads
                        // directly and that also keys NetImage.
                        if (isImage(item.get("extend"))) {
                            String url = NetConfig.serverRootUrl() + "app/item/downloadAttachById.jsp?type=1&fcattachid=" + item.get("attachid");
                            Logger.e("url:" + url);
                            paths.add(url);
                            NetImage.put(url, item.get("attachid"));
                        } else {
                            // Other attachments become FileItems built from name and id, and their
                            // ids are stored in NetFile.
                            FileItem temp = new FileItem(item.get("filename"), item.get("attachid"));
                            FilePaths.add(new FileItem(item.get("filename"), item.get("attachid")));
                            NetFile.put(temp, item.get("attachid"));
                        }
                    }
                    // 加载图片
                    loadImageAdpater(paths);
                    // 加载文件
                    loadFileAdpater(FilePaths);
                }

            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    /**
     * Matches the extension with its leading dot, ignoring case and surrounding spaces: " .JPG "
     * passes, while "jpg" without a dot and null do not.
     */
    public static boolean isImage(String extend) {
        List<String> list = new ArrayList<>();
        list.add(".png");
        list.add(".jpeg");
        list.add(".jpg");
        boolean flag = false;
        if (extend != null) {
            String key = extend.toLowerCase().trim();
            if (list.contains(key)) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen leaves the lists unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // 图片选择返回
                case REQUEST_CAMERA_CODE:
                    // Remote URLs survive the filter below, so the new local selection is appended
                    // after them.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // The picker returns the whole local selection, so the earlier local picks go.
                    for (Iterator<String> it = imagePaths.iterator(); it.hasNext(); ) {
                        if (!it.next().startsWith("http")) it.remove();
                    }
                    loadImageAdpater(list);
                    break;
                // 调用预览界面返回
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    // Clearing first makes the preview's list the whole truth: a server URL the
                    // user removed there leaves imagePaths, and uploadMany then lists its id for
                    // deletion.
                    imagePaths.clear();
                    loadImageAdpater(ListExtra);
                    break;
                // 调用管理附件返回
                case REQUEST_SelectFile_CODE:
                    // The file list returns its paths under the same preview_result key; each path
                    // becomes a new FileItem appended to the existing files.
                    ArrayList<String> listFileExtra = data.getStringArrayListExtra("preview_result");
                    List<FileItem> paths = new ArrayList<>();
                    if (listFileExtra != null) {
                        for (String path : listFileExtra) {
                            paths.add(new FileItem(path));
                        }
                    }
                    loadFileAdpater(paths);
                    break;
            }

        }
    }

    /**
     * 刷新适配器数据
     */
    private void loadImageAdpater(List<String> paths) {
        // Appends rather than replaces, so a caller that wants a replacement must clear or filter
        // imagePaths first, as onActivityResult does.
        imagePaths.addAll(paths);
        gridAdapter.setListUrls(imagePaths);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新适配器
     */
    private void loadFileAdpater(List<FileItem> paths) {
        // Appends the new items and hands the whole accumulated list to the adapter.
        filePaths.addAll(paths);
        selectFileListAdapter.notifyAdapter(filePaths);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    /**
     * Only local paths are preselected in the picker, so its result, which replaces the local part
     * of imagePaths, leaves server images untouched.
     */
    @OnClick(R.id.add_image)
    void addImage(View v) {
        // 筛选出本地图片地址
        ArrayList<String> imgs = new ArrayList<>();
        for (String item : imagePaths) {
            if (!item.startsWith("http")) {
                imgs.add(item);
            }
        }

        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(MAXSIZE);
        intent.setSelectedPaths(imgs);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @OnClick(R.id.add_file)
    void addFile(View v) {
        // The chosen paths come back to the REQUEST_SelectFile_CODE branch of onActivityResult.
        Intent intent = new Intent(this, FileListActivity.class);
        startActivityForResult(intent, REQUEST_SelectFile_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Uploads only when there is something to send or a server attachment to compare. It
            // runs on a new thread because uploadMany waits for DE.uploadFile's result. The method
            // returns true for any menu item.
            if (imagePaths.size() > 0 || NetImage.size() > 0 || filePaths.size() > 0 || NetFile.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        uploadMany(imagePaths);
                    }
                }.start();
            }
        }
        return true;
    }

    /**
     * Runs off the UI thread and posts all UI work back with runOnUiThread. Local images go
     * through transformFile, while server URLs are skipped because no file exists at such a path.
     * Ids of removed server attachments are joined with a trailing comma, so removed ids a and b
     * give "a,b,".
     */
    private void uploadMany(ArrayList<String> imagePaths) {
        //--loading
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSVProgressHUD.showWithStatus("正在上传...");
            }
        });
        List<File> fileList = new ArrayList<>();
        StringBuffer deletURI = new StringBuffer();
        for (int i = 0; i < imagePaths.size(); i++) {
            String uri = imagePaths.get(i);
            File file = new File(uri);
            // 判断本地文件是否还在存在
            if (file.exists()) {
                fileList.add(transformFile(file));
            }
        }
        // Server images still in imagePaths are kept; every other one is queued for deletion by
        // its attachment id.
        for (String imgID : NetImage.keySet()) {
            if (!imagePaths.contains(imgID)) {
                deletURI.append(NetImage.get(imgID)).append(",");
            }
        }
        for (int i = 0; i < filePaths.size(); i++) {
            FileItem uri = filePaths.get(i);
            // An item whose file is null or missing is not uploaded.
            File file = uri.getFile();
            // 判断本地文件是否还在存在
            if (file != null && file.exists()) {
                fileList.add(file);
            }
        }

        for (FileItem imgID : NetFile.keySet()) {
            if (!filePaths.contains(imgID)) {
                deletURI.append(NetFile.get(imgID)).append(",");
            }
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("ecId", getIntent().getStringExtra(ITEM_ID_S));
        param.put("userType", LoginInfo.getType());
        param.put("userName", LoginInfo.getUserName());
        param.put("delFileIds", deletURI.toString());
        param.put("attachInsid", attachInsid);
        param.put("attachId", getIntent().getStringExtra(ATTACHID));


        // Waits for the server reply; the returned map is read for status and an optional message.
        final Map<String, Object> result = DE.uploadFile(NetConfig.serverRootUrl() + "app/uploadApp.jsp", param, fileList);

        // Success is a "status" of "0", compared as text so numeric or string values both match;
        // the HUD is dismissed and the activity closes.
        if (result != null && "0".equals("" + result.get("status"))) {
            // 存成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSVProgressHUD.dismiss();
                    finish();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSVProgressHUD.dismiss();
                    String s = "提交失败";
                    if (result != null && result.get("message") != null) {
                        s = "" + result.get("message");
                    }
                    ToastHelper.showString(UploadFileManagerActivity.this.getBaseContext(), s);
                }
            });
        }
    }

    /**
     * 压缩图片到临时目录
     */
    public File transformFile(File file) {
        // Compressed copies go into a temp folder under the app path and keep the source file
        // name.
        File path = new File(DeviceInfo.getAppPath(this) + "temp/");
        if (!path.exists()) {
            path.mkdirs();
        }
        File newFile = new File(path, file.getName());
        compressPicture(file.getAbsolutePath(), newFile);
        return newFile;
    }


    public static void compressPicture(String srcPath, File desPath) {
        BitmapFactory.Options op = new BitmapFactory.Options();

        /* 此时返回 bm 为空
         * 如果设置为true，不获取图片，不分配内存，但是会返回图片的高度宽度信息。
         * 解码器返回的 bitmap 为 null，但 outWidth(宽），outHeight(高）和outMimeType(类型)是会设置的
         */
        op.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, op);

        op.inJustDecodeBounds = false;

        float w = op.outWidth; //获取图片的宽
        float h = op.outHeight;
        float hh = 1024f;//这里设置高度为1024f
        float ww = 1024f;//这里设置宽度为1024f

        /*
        缩放比,由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
         */
        float be = 1.0f;
        // The scale factor is the longer side divided by 1024, used only when that side is over
        // 1024. For example, 3000x2000 gives be = 2.9296875. Equal sides leave be at 1.
        if (w > h && w > ww) {
            /*
            如果宽度大的话根据宽固定大小缩放
             */
            be = w / ww;
        } else if (w < h && h > hh) {
            /*
            如果高度高的话根据高度固定大小缩放
             */
            be = h / hh;
        }
        if (be <= 0) {
            be = 1;
        }
        // inSampleSize takes only the whole part, 2 in that example, so the decode is only roughly
        // reduced. createScaledBitmap below then brings it to exactly 1024x682.
        op.inSampleSize = (int) be;
        bitmap = BitmapFactory.decodeFile(srcPath, op);

        int desWidth = (int) (w / be);
        int desHeight = (int) (h / be);
        // An image that can't be decoded is not written, so the upload reports a failure.
        if (bitmap == null || desWidth <= 0 || desHeight <= 0) {
            return;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
        try {
            FileOutputStream fos = new FileOutputStream(desPath);
            if (bitmap != null) {
                // The copy is written as JPEG at quality 100, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String returnToolBarTitle() {
        return "上传文件";
    }
}
