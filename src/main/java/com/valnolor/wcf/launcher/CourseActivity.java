/*
 * Shows a three-page tutorial in a ViewPager. The pages are inflated once in onCreate and kept in
 * pageViews, which CoursePagerAdapter adds to and removes from the pager by position. Tapping the
 * last page stores isFirstOpen as "false" in KeyValueStore and closes the screen without a
 * transition animation.
 */
package com.valnolor.wcf.launcher;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

import java.util.ArrayList;

import unnamed.BasePagerAdapter;
import unnamed.KeyValueStore;

/**
 * 使用教程
 */
public class CourseActivity extends BaseActivity {


    /**
     * Holds the inflated page views; it must be filled before setAdapter is called, since getCount
     * returns its size and the adapter indexes into it by position.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    private ImageView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageViews = new ArrayList<View>();

        pageViews.add(getLayoutInflater().inflate(R.layout.course_tab1, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.course_tab2, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.course_tab3, null));


        // Index 2 is the last of the three pages, so only the final page dismisses the tutorial.
        pageViews.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markFirstOpen();
                finish();
                overridePendingTransition(0, 0);
            }
        });

        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            imageView.setPadding(0, 0, 15, 0);
        }

        viewPager.setAdapter(new CoursePagerAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void netFinishOk(String action, BaseRes result, String _mark) {

    }

    /**
     * Writes the string "false" rather than a boolean, so anything reading isFirstOpen has to
     * compare strings.
     */
    private void markFirstOpen() {
        KeyValueStore.getInstance(this).put("isFirstOpen", "false");
    }

    class CoursePagerAdapter extends BasePagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
