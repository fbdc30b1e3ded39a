/*
 * Builds one full image page per file found under the preview assets folder. Each bitmap is loaded
 * when the pager asks for its page, and the view is removed when the page is dropped.
 */
package nono.camera.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

import nono.camera.util.AppUtils;
import nono.camera.util.AssetBitmaps;

/**
 * Pages of the preview pager: one image of assets preview/ each. Every item answers
 * POSITION_NONE, so notifyDataSetChanged rebuilds the pages.
 */
class StickerPagerAdapter extends PagerAdapter {
    final Context context;
    /**
     * Starts empty, so a failed asset listing leaves the pager with zero pages instead of a null
     * array.
     */
    private String[] previews = new String[0];

    StickerPagerAdapter(Context context) {
        this.context = context;
        try {
            previews = AppUtils.listAssets(context, "preview");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return previews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The listed names come without the folder, so the path is rebuilt; for example, a.png
        // becomes preview/a.png.
        imageView.setImageBitmap(AssetBitmaps.loadBitmap(context, "preview/" + previews[position]));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
