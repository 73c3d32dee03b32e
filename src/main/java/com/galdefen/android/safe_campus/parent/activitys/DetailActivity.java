/*
 * Shows one detail page built entirely from intent extras. A non-empty URL is loaded into a
 * WebView; otherwise a title, footer, time and scrollable text are shown. An optional icon
 * resource id and an optional image URL, loaded with Glide, complete the page.
 */
package com.galdefen.android.safe_campus.parent.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdefen.android.safe_campus.R;
import com.galdefen.android.safe_campus.utils.LogUtil;

public class DetailActivity extends BaseActivity {
    private static final String TAG = "DetailActivity";
    /**
     * Optional picture shown below the page, hidden when no image extra is given.
     */
    private ImageView imgSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_detail);
        // Passing true gives dark status-bar icons on M and later.
        setStatusBar(getWindow(), true);

        LinearLayout backup = findViewById(R.id.detail_back);
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgSchool = findViewById(R.id.img_school);

        String contant = getIntent().getStringExtra("detail_contant");
        String page_title = getIntent().getStringExtra("detail_page_title");
        String title = getIntent().getStringExtra("detail_title");
        String foot = getIntent().getStringExtra("detail_foot");
        String time = getIntent().getStringExtra("detail_time");
        String url = getIntent().getStringExtra("detail_web");
        // A value of -1 means no icon was passed and the icon view is hidden below.
        int iconId = getIntent().getIntExtra("detail_page_tag", -1);

        TextView detail_page_title = findViewById(R.id.detail_page_title);
        detail_page_title.setText(page_title);

        TextView detail_title = findViewById(R.id.detail_title);
        detail_title.setText(title);
        // A non-empty detail_web extra selects web mode. The foot, time and content extras are
        // then ignored and the text block is hidden.
        if (!TextUtils.isEmpty(url)) {
            WebView page_web = findViewById(R.id.detail_page_webview);
            page_web.loadUrl(url);

            findViewById(R.id.detail_page_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.detail_page_content).setVisibility(View.GONE);
        } else {
            TextView detail_foot_view = findViewById(R.id.detail_foot);
            detail_foot_view.setText(foot);

            TextView detail_time = findViewById(R.id.detail_time);
            detail_time.setText(time);

            TextView detail_contant_view = findViewById(R.id.detail_contant);
            detail_contant_view.setText(contant);
            // Lets the TextView scroll long content itself rather than relying on a parent
            // ScrollView.
            detail_contant_view.setMovementMethod(ScrollingMovementMethod.getInstance());

            findViewById(R.id.detail_page_webview).setVisibility(View.GONE);
            findViewById(R.id.detail_page_content).setVisibility(View.VISIBLE);
        }


        if (iconId != -1) {
            ImageView img = findViewById(R.id.detail_page_tag);
            img.setImageResource(iconId);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title row does not shift.
            findViewById(R.id.detail_page_tag).setVisibility(View.INVISIBLE);

        }
        String img = getIntent().getStringExtra("detail_img");
        LogUtil.i("ssssss", img);
        // A null or empty image extra hides the picture entirely.
        if (img != null && img.length() > 0) {
            imgSchool.setVisibility(View.VISIBLE);
            Glide.with(this).load(img).into(imgSchool);
        } else {
            imgSchool.setVisibility(View.GONE);

        }
    }
}
