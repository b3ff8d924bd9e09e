package com.torvilor;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torvilor.parsing.ChannelsLoader;
import com.torvilor.utility.Utils;

/**
 * Sets up the image loader and, on the very first start, loads the channel catalogue. Keeps the
 * running Activity_Home for the fragments that reach its header.
 */
public class NeoTVApplication extends Application {

	private Activity_Home context;
	private boolean doneClicked = false;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		if (Utils.isFirstTimeLoading(this, false)) {
			new ChannelsLoader(this).execute(Utils.CHANNELS_XML_URL_NEW);
		}
	}

	public Activity_Home getContext() {
		return context;
	}

	public void setContext(Activity_Home context) {
		this.context = context;
	}

	public boolean isDoneClicked() {
		return doneClicked;
	}

	public void setDoneClicked(boolean doneClicked) {
		this.doneClicked = doneClicked;
	}
}
