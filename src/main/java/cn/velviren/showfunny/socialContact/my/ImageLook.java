/*
 * Shows a swipeable full-screen gallery: the intent's photo list is converted to NewPhoto and
 * handed to a pager adapter, which opens at the requested index.
 */
package cn.velviren.showfunny.socialContact.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NewPhoto;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.socialContact.my.adpater.ImageLookAdpater;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览: "photos" 的图片一页一张, 从 "position" 开始. 相册传NewPhoto, 我的照片传Photo.
 */
public class ImageLook extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_look);
		List<?> list = (List<?>) getIntent().getSerializableExtra("photos");
		List<NewPhoto> photos = new ArrayList<NewPhoto>();
		// A missing extra leaves the pager empty.
		if (list != null) {
			for (Object o : list) {
				// Only the picture path and HD path are copied from a Photo; any other element is
				// cast to NewPhoto and throws ClassCastException if it is not one.
				if (o instanceof Photo) {
					Photo photo = (Photo) o;
					NewPhoto newPhoto = new NewPhoto();
					newPhoto.setPicpath(photo.getPicPath());
					newPhoto.setHdphotopath(photo.getPhotoHdPath());
					photos.add(newPhoto);
				} else {
					photos.add((NewPhoto) o);
				}
			}
		}
		ViewPager pager = (ViewPager) findViewById(R.id.look_pager);
		pager.setAdapter(new ImageLookAdpater(this, photos));
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
