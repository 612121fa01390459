/*
 * Shows one PDF voucher at a time from a list of URLs passed in through launch, using the reader
 * view and controller that ViewerActivity provides. onCreate must build the views before it reads
 * the intent, because loadVoucher already needs readerView, controler and loadStateFragment. Each
 * URL is downloaded to an md5-named .temp file, copied to the matching .pdf file, which also
 * serves as the offline cache, and then shown through loadPdfFile. currentzUrl is the shared
 * selection: callbacks for any other URL are dropped, and reloads and cache lookups use it.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.Handler.LoadPDFHandler;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionList;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.utils.ErrorUtil;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.emdev.utils.FileUtils;

import the.pdfviewer3.ViewerActivity;
import the.pdfviewer3.ViewerActivityController;

public class VoucherPDFActivity extends ViewerActivity implements View.OnClickListener,VoucherListAdapter.OnVoucherSelected,LoadStateFragment.OnReloadClickListener{
    /**
     * Intent extra keys written by launch and read back in getIntentData.
     */
    private static final String KEY_VOUCHER_URLS = "VoucherPDFActivity KEY_VOUCHER_URLS";
    private static final String KEY_VOUCHER_POSI = "VoucherPDFActivity KEY_VOUCHER_POSI";
    private ArrayList<String> voucherUrls;
    private FrameLayout readerView;
    private FrameLayout readerContainer;
    private ViewerActivityController controler;
    /**
     * URL of the voucher now selected; it is set before each download so that late replies for an
     * earlier choice can be recognised and ignored.
     */
    private String currentzUrl;
    private Button btnVoucherList;
    private VoucherListAdapter mVouchListAdapter;
    /**
     * Created only in showListButton, and only when the list button is made visible, so onClick
     * can reach it only in that case.
     */
    public  QuickActionList popWindowList;
    private LoadStateFragment loadStateFragment;

    @Override
    public void onReloadClick() {
        // Retries the voucher currently selected, which may differ from the one first passed to
        // launch.
        requestData(currentzUrl);
    }


    /**
     * vouchUrl must be non-null and pos must be a valid index into it, because loadVoucher calls
     * get(pos) without a check.
     */
    public static void launch(Context context, ArrayList<String> vouchUrl , int pos) {
        Intent intent = new Intent(context, VoucherPDFActivity.class);
        intent.putStringArrayListExtra(KEY_VOUCHER_URLS, vouchUrl);
        intent.putExtra(KEY_VOUCHER_POSI, pos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        // Views come first because loadVoucher, reached from getIntentData, reports into
        // readerView and loadStateFragment; showListButton runs last because it reads voucherUrls.
        setupViews2();
        setupActionbarWithUp(ResourceUtil.getString(R.string.pdf_title));
        getIntentData();
        showListButton();

    }

    private void showListButton() {
        btnVoucherList.setVisibility(View.GONE);
        // The button and popup exist only when CollectionUtil.isListMoreOne accepts the list;
        // otherwise the button stays gone and popWindowList stays null.
        if (CollectionUtil.isListMoreOne(voucherUrls)) {
            btnVoucherList.setVisibility(View.VISIBLE);
            mVouchListAdapter=new VoucherListAdapter(this);
            popWindowList=new QuickActionList(this);
            popWindowList.setPopupWidth(120);
            ArrayList<VouchItem> items = formatVoucherList(voucherUrls);
            mVouchListAdapter.setList(items);
            mVouchListAdapter.setOnVoucherSelected(this);
            popWindowList.setAdapter(mVouchListAdapter);
        }
    }

    private ArrayList<VouchItem> formatVoucherList(ArrayList<String> voucherUrls) {
        ArrayList<VouchItem> vouchItems=new ArrayList<>();
        for (int i = 0; i < voucherUrls.size(); i++) {
            String vouchUrl=voucherUrls.get(i);
            VouchItem item=new VouchItem();
            // Titles are 1-based: the URL at index 0 becomes "Voucher 1" and the one at index 2
            // becomes "Voucher 3".
            item.vouchTitle="Voucher " + (i + 1);
            item.vouchUrl=vouchUrl;
            vouchItems.add(item);
        }
        return vouchItems;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void getIntentData() {
        voucherUrls = getIntent().getStringArrayListExtra(KEY_VOUCHER_URLS);
        // Position defaults to 0 when the extra is missing.
        int currentItem = getIntent().getIntExtra(KEY_VOUCHER_POSI,0);

        loadVoucher(currentItem);
    }

    private void loadVoucher(int currentItem) {
        currentzUrl = voucherUrls.get(currentItem);
        // With a network the file is always fetched again; the cached .pdf is used only offline or
        // when the download fails.
        if (NetworkUtils.isNetworkConnected(this)) {
            requestData(currentzUrl);
        }else{
            // false asks CacheDirUtil not to create the file, so an absent cache shows up as
            // exists() returning false.
            File saveFile = getFormatFile(false);
            if (saveFile!=null&&saveFile.exists()) {
                loadPdfFile(saveFile);
            } else {
                loadStateFragment.loadFailed(readerView, getString(R.string.msg_no_network), 0);
            }
        }
    }


    private File getFormatFile(boolean isCreate) {
        // The name depends only on currentzUrl, so each URL maps to one md5Hex(url).pdf name, the
        // same name onSuccess produces for that URL.
        String fileName = FileNameUtils.md5Hex(currentzUrl) + ".pdf";
        File saveFile = null;
        try {
            saveFile = CacheDirUtil.getOrCreateFile(this, fileName, isCreate);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, "读取缓存文件失败");
        }
        return saveFile;
    }

    private void loadPdfFile(File saveFile) {
        // The reader starts hidden in setupViews2 and becomes visible on the first successful
        // load.
        readerView.setVisibility(View.VISIBLE);
        controler.loadingPDF(this, Uri.fromFile(saveFile));
        loadSuccess();
    }

    private void loadSuccess() {
        // Posted to readerView, so the load-state fragment is updated in a later pass on the UI
        // thread rather than inside this call.
        readerView.post(new Runnable() {
            @Override
            public void run() {
                loadStateFragment.loadSuccess(VoucherPDFActivity.this);
            }
        });
    }

    private void requestData(final String url) {
        // May be null if CacheDirUtil throws; it is handed to LoadPDFHandler as it is.
        final File saveFile = getTempFile(url);
        LoadPDFHandler fileHandler = new LoadPDFHandler(saveFile) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                super.onSuccess(statusCode, headers, file);
                try {
                    // Turns the .temp path into the .pdf path, so the file name becomes
                    // md5Hex(url).pdf, matching what getFormatFile builds for that URL.
                    String goodPath = file.getPath().replace("temp","pdf");
                    File goodFile = new File(goodPath);
                    if (!goodFile.exists()) {
                        goodFile.createNewFile();
                    }
                    FileUtils.copy(file,goodFile);
                    // Only the ".pdf" copy is kept as the cache. If the copy throws, the temp file
                    // remains and the failure path below runs. A reply for a voucher that is no
                    // longer selected is not shown.
                    file.delete();
                    if (url.equals(currentzUrl)) {
                        loadPdfFile(goodFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException from create or copy takes the same route as a failed
                    // download: the cached .pdf, or the no-network state.
                    onLoadFail();
                }

            }

            @Override
            public void onLoadFail() {
                // A failure for a voucher that is no longer selected leaves the screen untouched.
                if (!url.equals(currentzUrl)) {
                    return;
                }
                // getFormatFile reads currentzUrl, which equals url here after the check above.
                File saveFile = getFormatFile(false);
                if (saveFile!=null&&saveFile.exists()) {
                    loadPdfFile(saveFile);
                }else {
                    ErrorUtil.report(getClass(), getString(R.string.msg_no_network));
                    loadStateFragment.loadFailed(readerView, getString(R.string.msg_no_network), 0);
                }
            }
        };
        DorletixApiService.getInstance().download(url, fileHandler);
    }

    private File getTempFile(String url) {
        String fileName = FileNameUtils.md5Hex(url) + ".temp";
        File saveFile = null;
        try {
            saveFile = CacheDirUtil.getFile(this, fileName);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(this, "读取缓存文件失败");
        }
        return saveFile;
    }

    private void setupViews2() {
        readerContainer = (FrameLayout)v(R.id.voucherContainer);
        readerView = (FrameLayout)getReaderView();
        // The reader view from ViewerActivity sits inside this layout's container and stays gone
        // until a PDF loads.
        readerContainer.addView(readerView);
        readerView.setVisibility(View.GONE);
        controler = getController();
        btnVoucherList= (Button) ViewUtils.findView(this, R.id.btnVoucherlist);
        btnVoucherList.setOnClickListener(this);
        loadStateFragment = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit(this, getSupportFragmentManager(), R.id.loadStateContainer);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btnVoucherlist) {
                // popWindowList is non-null here because the button is visible only after
                // showListButton created it.
                popWindowList.show(v);
        }
    }

    @Override
    public boolean isReloadClick() {
        return true;
    }

    @Override
    public void onSelctedVoucher(VouchItem item) {
        if (item!=null&&!TextUtils.isEmpty(item.vouchUrl)) {
            // currentzUrl must change before requestData so that pending replies for the old URL
            // fail their equals check. Unlike loadVoucher, this always downloads and falls back to
            // the cache only in onLoadFail.
            currentzUrl = item.vouchUrl;
            requestData(item.vouchUrl);
        }else {
            ToastUtils.show(this, "数据有误");
        }
    }

    /**
     * One row of the voucher popup, built by formatVoucherList with a numbered title and its URL.
     */
    public static class VouchItem{
        public  String vouchTitle;
        public  String  vouchUrl;

    }
}
