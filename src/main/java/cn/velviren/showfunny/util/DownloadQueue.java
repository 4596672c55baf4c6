/*
 * Downloads poses, stickers and effects in rounds that rotate pose → sticker → effect → pose. Each
 * round hands up to 3 items from the current list to Controller and removes them from the list.
 * Controller reports each finished item to the handler with a success or failure code. Once every
 * item started in the round has reported, the next category's round begins. canDownload stops a
 * second round from starting while one is running, and the first setter called picks the starting
 * category.
 */
package cn.velviren.showfunny.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;

import java.util.List;

public class DownloadQueue
{
	/**
	 * Category names indexed by downloadOffset, which always stays in 0..2.
	 */
	private final String[] downloadClass = new String[3];
	private final int DOWNLOADCOUNT = 50;
	private int downloadOffset = 0;
	private boolean canDownload = true;
	private final int downloadNum = 3;
	private String downloading = null;
	private int downloadedCount = 0;
	private int allCount = 0;
	/**
	 * Number of items started in the current round; keepDownload waits for this many reports.
	 */
	private int count = 0;
	private List<NewPose> listPose;
	private List<NewSticker> listNewSticker;
	private List<Effect> listEffect;
	private Context context;
	private Controller controller;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Both codes count one finished item. Only DOWN_LOAD_SUCCEED can set network_loaded,
			// once 50 items have finished in total.
			case Business.DOWN_LOAD_SUCCEED:
				keepDownload();
				if (allCount >= DOWNLOADCOUNT)
					SPUtils.put(context, "network_loaded", true);
				break;
			case Business.DOWN_LOAD_FAIL:
				keepDownload();
				break;
			default:
				break;

			}
		}
	};

	private void keepDownload()
	{

		// allCount is never reset, so it counts every item reported since construction;
		// downloadedCount is reset for each round.
		allCount++;
		// 保持下载数目
		downloadedCount++;
		// If a round started 3 items, the third report moves the offset, for example 2 → (3 % 3) =
		// 0, so effects are followed by poses.
		if (downloadedCount >= count)
		{
			downloadOffset++;
			downloadOffset %= 3;
			downloading = downloadClass[downloadOffset];
			downloadedCount = 0;
			canDownload = true;
			download();
		}

	}

	public void setEffects(List<Effect> listEffect)
	{
		this.listEffect = listEffect;
		// Only the first setter chooses the start; later calls just store their list, and download
		// does nothing while a round is running.
		if (downloading == null)
		{
			downloadOffset = 2;
			downloading = downloadClass[downloadOffset];
		}
		download();
	}

	public void setPoses(List<NewPose> listPose)
	{
		this.listPose = listPose;
		if (downloading == null)
		{
			downloadOffset = 0;
			downloading = downloadClass[downloadOffset];
		}

		download();

	}

	public void setStickers(List<NewSticker> listSticker)
	{
		this.listNewSticker = listSticker;
		if (downloading == null)
		{
			downloadOffset = 1;
			downloading = downloadClass[downloadOffset];
		}

		download();
	}

	/**
	 * A round that started nothing gets no reports, so it advances at once. Because download
	 * already returned when all lists were empty, some category with items is reached within three
	 * steps.
	 */
	private void checkTask()
	{
		if (count <= 0)
		{
			canDownload = true;
			downloadOffset++;
			downloadOffset %= 3;
			downloading = downloadClass[downloadOffset];
			download();
		}
	}

	public DownloadQueue(Context context)
	{
		this.context = context;
		controller = new Controller(context, handler);
		downloadClass[0] = "pose";
		downloadClass[1] = "sticker";
		downloadClass[2] = "effect";
	}

	private void download()
	{
		if (canDownload)
		{
			canDownload = false;
			count = 0;
			boolean flag = false;
			if (listPose != null && listPose.size() > 0)
				flag = true;
			if (listNewSticker != null && listNewSticker.size() > 0)
				flag = true;
			if (listEffect != null && listEffect.size() > 0)
				flag = true;
			// With all three lists empty nothing starts, so the next list set starts the queue.
			if (!flag)
			{
				canDownload = true;
				return;
			}
			if (downloading.equals(downloadClass[0]))
			{
				// pose
				for (int i = 0; listPose != null && i < listPose.size(); i++)
				{
					count++;
					controller.secretlyDownloadImageBySave(listPose.get(i));
					// Each item is removed after it is handed over, and i-- keeps the index at 0,
					// so the loop always takes the head of the list.
					listPose.remove(i--);
					if (count >= downloadNum)
						break;
				}

			}
			else if (downloading.equals(downloadClass[1]))
			{// sticker

				for (int i = 0; listNewSticker != null && i < listNewSticker.size(); i++)
				{
					count++;
					controller.secretlyDownloadImageBySave(listNewSticker.get(i));
					listNewSticker.remove(i--);
					if (count >= downloadNum)
						break;
				}

			}
			else if (downloading.equals(downloadClass[2]))
			{// effect
				for (int i = 0; listEffect != null && i < listEffect.size(); i++)
				{
					count++;
					controller.downloadEffectBySave(listEffect.get(i));
					listEffect.remove(i--);
					if (count >= downloadNum)
						break;
				}
			}
			else
			{
				// Reached only if downloading matches none of the three names.
				Toast.makeText(context, "--" + downloadOffset, 1000).show();
			}
			checkTask();
		}
	}

}
