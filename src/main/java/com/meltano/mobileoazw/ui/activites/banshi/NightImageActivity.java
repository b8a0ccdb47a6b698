/*
 * Lets the user build a set of images for an attachment and submit them. A grid shows the entries
 * of imagePaths, and the code appends the ADDTAG sentinel last after every rebuild, so the final
 * cell opens the photo picker and any other cell opens a preview. When an attachment instance id
 * comes in the intent, the server's existing images are loaded first as download URLs, and
 * NetImage remembers each URL's attachment id. Picker and preview results rebuild the list through
 * loadAdpater, and the submit menu item copies the list and uploads it on a background thread,
 * together with the ids of server images the user removed.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;
import com.lidong.photopicker.intent.PhotoPreviewIntent;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NightImageActivity extends BaseActivity {
    @Bind(R.id.gridview)
    GridView gridView;

    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Passed to the picker as its maximum selection; server images already in the grid are kept in
     * addition, so the grid can hold more than eight images.
     */
    private static final int MAXSIZE = 8;
    /**
     * Backing list for the grid; GridAdapter is given this same list object, so each rebuild
     * changes it in place and then attaches a fresh adapter.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridAdapter gridAdapter;
    public static final String ITEM_ID_S = "ITEM_ID_S";
    public static final String ATTACHID = "attachId";
    /**
     * Sentinel entry standing for the add cell; it is filtered out before the picker is seeded and
     * removed before uploading.
     */
    public static final String ADDTAG = "000000";

    public static final String ATTACH_INSID = "ATTACH_INSID";

    public static final String item_name = "ITEM_NAME";
    // 保存网络返回的图片信息 path id
    private Map<String, String> NetImage = new HashMap<>();
    /**
     * Attachment instance id from the launching intent; when it is null nothing is fetched, and it
     * is sent as given with the upload.
     */
    private String attachInsid;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_image);
        ButterKnife.bind(this);
        attachInsid = getIntent().getStringExtra(ATTACH_INSID);
        mSVProgressHUD = new SVProgressHUD(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        // Screen width in whole inches by integer division, e.g. 1080 px at 480 dpi gives 2, which
        // is raised to the minimum of 3 columns.
        int widths = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        if (widths < 3) {
            widths = 3;
        }
        gridView.setNumColumns(widths);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断点击的是否为添加按钮
                if (parent.getCount() == position + 1) {
                    // Only local paths are handed back as pre-selected, because server URLs are
                    // re-added from imagePaths when the picker returns.
                    ArrayList<String> imgs = new ArrayList<>();
                    for (String item : imagePaths) {
                        // 本地图片列表
                        if (!item.startsWith("http") && !ADDTAG.equals(item)) {
                            imgs.add(item);
                        }
                    }
                    //打开选择,本次允许选择的数量
                    PhotoPickerIntent intent = new PhotoPickerIntent(NightImageActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(MAXSIZE); // 最多选择照片数量
                    intent.setSelectedPaths(imgs); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);

                }
                //打开预览
                else {
                    // The preview gets the full list, ADDTAG included, starting at the tapped
                    // position; whatever it returns becomes the new grid content.
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(NightImageActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                }
            }
        });
        // Seed the grid with just the add cell so it can be tapped before any fetch completes.
        imagePaths.add(ADDTAG);
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        // 如果当前附件id不为空直接从网络请求
        if (attachInsid != null){
            requestDataByNet();
        }

    }

    /**
     * Asks the server for the images already attached to attachInsid and replaces the grid with
     * their download URLs. Each URL ends with the server's attachid, e.g. attachid 42 gives the
     * root URL plus ...fcattachid=42, and NetImage maps that URL back to 42 so uploadMany can
     * report removed images. Failures are only logged, leaving the grid unchanged.
     */
    private void requestDataByNet() {
        Map<String, String> param = new HashMap<>();
        param.put("attachInsid", attachInsid);
        param.put("type", "1");
        DE.serverCMD("app/item/selectFileAttachList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("selectFileAttachList" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                if (data != null) {
                    List<String> paths = new ArrayList<>();
                    for (Map<String, String> item : data) {
                        String url = NetConfig.serverRootUrl()+"app/item/downloadAttachById.jsp?type=1&fcattachid="+item.get("attachid");
                        paths.add(url);
                        // 保存网络请求回来图片信息
                        NetImage.put(url,item.get("attachid"));
                    }
                    // Replace rather than append, then move ADDTAG to the end so it stays the last
                    // cell.
                    if (imagePaths != null && imagePaths.size() > 0) imagePaths.clear();
                    imagePaths.addAll(paths);
                    if (imagePaths.contains(ADDTAG))
                        imagePaths.remove(ADDTAG);
                    imagePaths.add(ADDTAG);
                    gridAdapter = new GridAdapter(imagePaths);
                    gridView.setAdapter(gridAdapter);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview leaves the grid unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                //选择照片返回
                case REQUEST_CAMERA_CODE:
                    List<String> list = data.getStringArrayListExtra("select_result");
                    ArrayList<String> imgs = new ArrayList<>();
                    // Keep the server images from the current grid and append the picker's
                    // selection; earlier local paths are dropped because the picker was seeded
                    // with them and returns the whole selection.
                    for (String item : imagePaths) {
                        // 网络图片列表
                        if (item.startsWith("http")) {
                            imgs.add(item);
                        }
                    }
                    imgs.addAll(list);
                    loadAdpater(imgs);
                    break;

                //预览
                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdpater(ListExtra);
                    break;
            }
        }
    }

    /**
     * Rebuilds imagePaths from paths and attaches a new adapter. Removing one ADDTAG before
     * re-adding it means a list such as a.jpg plus ADDTAG from the preview ends as a.jpg plus a
     * single add cell, not two.
     */
    private void loadAdpater(ArrayList<String> paths) {
        if (imagePaths != null && imagePaths.size() > 0) imagePaths.clear();
        imagePaths.addAll(paths);
        if (imagePaths.contains(ADDTAG))
            imagePaths.remove(ADDTAG);
        imagePaths.add(ADDTAG);

        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Reads directly from the list it is given and keeps no copy; the activity swaps in a new
     * instance after each rebuild instead of notifying this one.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public void setListUrls(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            inflater = LayoutInflater.from(NightImageActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_menu_image_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset first because a recycled cell may still show a previous image while Glide
            // loads.
            holder.image.setImageResource(R.mipmap.default_error);

            String path = listUrls.get(position);
            Log.d("position" + position, path);

            // The sentinel shows the add icon; any other entry, either a server URL or a local
            // file path, is loaded by Glide with the error image as both placeholder and fallback.
            if (ADDTAG.equals(path)) {
                holder.image.setImageResource(R.mipmap.tianjiazhaopian);
            } else {
                Glide.with(NightImageActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_done) {
            // More than one entry means at least one image besides the add cell; with only ADDTAG
            // nothing is submitted.
            if (imagePaths.size()>1) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The copy is taken on the UI thread, so the worker's removal of ADDTAG
                        // and any later grid changes do not affect each other.
                        uploadMany(new ArrayList<>(imagePaths));
                    }
                }.start();
            }
        }
        // Reports every menu item as handled, not only the submit action.
        return true;
    }

    /**
     * Runs off the UI thread, so the progress HUD is posted back to the UI thread. It removes
     * ADDTAG from its own copy of the list, leaving the grid's list alone.
     */
    private void uploadMany(final ArrayList<String> imagePaths) {
        NightImageActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSVProgressHUD.showWithStatus("正在上传...");
            }
        });

        List<File> fileList = new ArrayList<>();

        final StringBuffer deletURI = new StringBuffer();
        imagePaths.remove(ADDTAG);
        // Only paths that exist as local files are uploaded; server URLs fail the exists check and
        // are skipped, since they are already on the server.
        for (int i = 0; i < imagePaths.size(); i++) {
            String uri = imagePaths.get(i);
            File file = new File(uri);
            if (file.exists()) {
                fileList.add(file);
            }
        }

        // 网络图片中已被移除的，记录其附件id
        for (String imgID : NetImage.keySet()){
            // With NetImage holding URLs for ids 7 and 9 and only the id 9 URL still in the list,
            // delFileIds becomes "7," and the trailing comma is sent as is.
            if (!imagePaths.contains(imgID)){
                deletURI.append(NetImage.get(imgID)).append(",");
            }
        }

        Map<String, String> param = new HashMap<>();
        // ecId and attachId are read from the launching intent, so the caller must supply
        // ITEM_ID_S and ATTACHID.
        param.put("ecId", getIntent().getStringExtra(ITEM_ID_S));//获取办件id
        param.put("userType", LoginInfo.getType());
        param.put("userName", LoginInfo.getUserName());
        param.put("delFileIds", deletURI.toString());
        param.put("attachInsid", attachInsid);
        param.put("attachId", getIntent().getStringExtra(ATTACHID));

        // The response comes back synchronously here, which is why this method runs off the UI
        // thread and posts the result back.
        final Map<String, Object> result = DE.uploadFile(NetConfig.serverRootUrl() + "app/uploadApp.jsp", param, fileList);
        NightImageActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSVProgressHUD.dismiss();
                // Status is compared as text, so a numeric or string 0 both count as success and
                // close the screen; otherwise the server message, or a fixed fallback, is shown.
                if (result != null && "0".equals("" + result.get("status"))) {
                    finish();
                } else {
                    ToastHelper.showString(getBaseContext(), result != null && result.get("message") != null ? "" + result.get("message") : "提交失败");
                }
            }
        });
    }

    @Override
    public String returnToolBarTitle() {
        return "上传图片";
    }
}
