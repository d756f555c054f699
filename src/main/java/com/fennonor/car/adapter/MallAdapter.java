/*
 * Shows product categories in a list and loads each category's image from its URL with Universal
 * Image Loader, showing a default picture when there is none. One display options object serves
 * every row of the adapter, and the row layout comes from the constructor.
 */
package com.fennonor.car.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbetia.rkserverapi.po.Category;
import com.fennonor.car.R;

import java.util.List;

public class MallAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    /**
     * The default category drawable shows while loading, for empty URIs and on failure. Loaded
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.category_default) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.category_default) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.category_default) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在磁盘中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 创建配置过得DisplayImageOption对象

    public MallAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        // An item with no image URL makes no load request, and the image view shows the default drawable.
        if (TextUtils.isEmpty(item.getImage())) {
            ImageView imageView = helper.getView(R.id.image);
            // Cancelling first stops a load started earlier for this recycled view from later
            // replacing the default image.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.category_default);
            return;
        }

        // Starts an asynchronous load of the URL into the row's image view with the shared
        // options.
        ImageLoader.getInstance().displayImage(
                item.getImage(),
                (ImageView)helper.getView(R.id.image),
                options
        );
    }
}
