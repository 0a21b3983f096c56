/*
 * Walks the user through the permissions that PermissionHelper reports as missing, as pages of the
 * parent d_2 screen, and logs lifecycle steps and permission outcomes to analytics. The list is
 * built once in onCreate through A, and f reads it for each position. When y runs, or the overlay
 * check passes after request code 2 returns, MainActivity is started and this activity finishes.
 */
package com.ant.eye.care.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import c.b.a.a.a.d_2;

import com.ant.eye.care.AntApplication;
import com.ant.eye.care.PermissionHelper;
import com.ant.eye.care.R;

import java.util.List;

public class PermissionActivity extends d_2 {
    private List<c.b.a.a.e.b_2> permissionItems;

    @Override
    protected void y() {
        AntApplication.getAnalytics().logAction(PermissionActivity.class, "onIntroFinished");
        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected ViewPager.PageTransformer z() {
        return null;
    }

    @Override
    protected boolean x() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached after super.onCreate so that f serves the same list for every position;
        // restarting the activity rebuilds it.
        permissionItems = A();
        setupBackground();
        AntApplication.getAnalytics().logLifeCycle(PermissionActivity.class, "onCreate");
    }

    @Override
    protected void onDestroy() {
        AntApplication.getAnalytics().logLifeCycle(PermissionActivity.class, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupBackground();
        AntApplication.getAnalytics().logLifeCycle(PermissionActivity.class, "onResume");
    }

    /**
     * Runs in onCreate and onResume. When t is set, it gets the background drawable, and its page
     * change listeners are replaced by a single SimpleOnPageChangeListener.
     */
    private void setupBackground() {
        if (t != null) {
            t.setBackgroundResource(R.drawable.background);
            t.clearOnPageChangeListeners();
            t.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        }
    }


    @Override
    protected c.b.a.a.e.b_2 f(int position) {
        if (permissionItems == null || permissionItems.isEmpty()) {
            return null;
        } else {
            AntApplication.getAnalytics().logAction(PermissionActivity.class, "getPermissionItem", permissionItems.toString());
        }

        if (position < permissionItems.size()) {
            return permissionItems.get(position);
        }
        return null;
    }

    @Override
    protected List<c.b.a.a.e.b_2> A() {
        return PermissionHelper.getMissingPermissions(this);
    }

    @Override
    protected void g(String permissionName) {
        AntApplication.getAnalytics().logAction(PermissionActivity.class, "onUserDeclinePermission", permissionName);
    }

    @Override
    protected void h(String permissionName) {
        AntApplication.getAnalytics().logAction(PermissionActivity.class, "permissionIsPermanentlyDenied", permissionName);
    }

    @Override
    protected int B() {
        return R.style.noActionBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 rechecks overlay permission. If it is still missing, this activity is
        // finished and started again, which rebuilds the list; otherwise y runs. Other codes go to
        // the parent.
        if (requestCode == 2) {
            if (!PermissionHelper.hasOverlayPermission(this)) {
                finish();
                startActivity(new Intent(this, PermissionActivity.class));
            } else {
                y();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
