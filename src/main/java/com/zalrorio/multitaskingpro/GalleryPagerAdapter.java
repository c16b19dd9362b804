package com.zalrorio.multitaskingpro;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * The gallery's full-size pages, one for each path in GalleryPopup.sharedImagePaths, so that a
 * page's index is the list row's position.
 */
final class GalleryPagerAdapter extends PagerAdapter {

	@Override
	public final int getCount() {
		return GalleryPopup.sharedImagePaths.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(container.getContext());
		page.setImageBitmap(ThumbnailLoadTask.decode(new File(GalleryPopup.sharedImagePaths.get(position)), 1024));
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public final boolean isViewFromObject(View view, Object page) {
		return view == page;
	}

	/**
	 * After a search every page is made again, because the paths behind the indexes changed.
	 */
	@Override
	public final int getItemPosition(Object page) {
		return POSITION_NONE;
	}
}
