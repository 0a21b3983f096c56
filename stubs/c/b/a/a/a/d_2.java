// Stand-in for the permission-intro library's activity (not served): a pager with one page per
// item, each showing the item's texts, image, colours and font, and a button that asks for its
// permission. Granting moves to the next page, or calls y() after the last.
package c.b.a.a.a;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import c.b.a.a.e.b_2;

import java.util.List;

public abstract class d_2 extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 1;
    /** The request code of the system's overlay settings. */
    private static final int OVERLAY_REQUEST = 2;
    protected ViewPager t;
    private int pageCount;
    private b_2 asking;

    /** The items, one page each. */
    protected abstract List<b_2> A();

    /** The item at a position, asked for when that page is built. */
    protected abstract b_2 f(int position);

    protected abstract int B();

    /** A page transformer, or null. */
    protected abstract ViewPager.PageTransformer z();

    /** Whether the intro may be skipped: a refusal then moves on too. */
    protected abstract boolean x();

    /** Every page is done. */
    protected abstract void y();

    /** The user refused the permission. */
    protected abstract void g(String permission);

    /** The user refused the permission and the system will no longer ask. */
    protected abstract void h(String permission);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(B());
        super.onCreate(savedInstanceState);
        pageCount = A().size();
        t = new ViewPager(this);
        t.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = buildPage(f(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        ViewPager.PageTransformer transformer = z();
        if (transformer != null) {
            t.setPageTransformer(false, transformer);
        }
        setContentView(t);
    }

    private View buildPage(b_2 item) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(48, 48, 48, 48);
        page.setBackgroundColor(item.backgroundColor);
        Typeface font = item.font == null ? null : Typeface.createFromAsset(getAssets(), item.font);
        ImageView image = new ImageView(this);
        image.setImageResource(item.image);
        page.addView(image);
        addText(page, item.title, font, item.textColor).setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize);
        addText(page, item.description, font, item.textColor);
        addText(page, item.explanation, font, item.textColor);
        Button button = new Button(this);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> ask(item));
        page.addView(button);
        return page;
    }

    private TextView addText(LinearLayout page, String text, Typeface font, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTypeface(font);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 0);
        page.addView(view);
        return view;
    }

    private void ask(b_2 item) {
        asking = item;
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(item.permission)) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(settings, OVERLAY_REQUEST);
        } else if (ActivityCompat.checkSelfPermission(this, item.permission) == PackageManager.PERMISSION_GRANTED) {
            next();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{item.permission}, PERMISSION_REQUEST);
        }
    }

    private void next() {
        int position = t.getCurrentItem() + 1;
        if (position < pageCount) {
            t.setCurrentItem(position);
        } else {
            y();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || asking == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            next();
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, asking.permission)) {
            g(asking.permission);
        } else {
            h(asking.permission);
        }
        if (x() || asking.skippable) {
            next();
        }
    }
}
