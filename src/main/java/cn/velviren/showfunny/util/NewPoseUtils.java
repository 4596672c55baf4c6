/*
 * Reads pose categories and poses from the local database, treating typeId Integer.MAX_VALUE as a
 * separate fallback group. getPoseDbModel lists every group except that one, or only that one when
 * no other exists. getPoseClass builds classes from those rows and adds placeholder classes when
 * there is at most one. getNewPose returns the downloaded poses of one class, switching to the
 * fallback group for 手拍 when its download is incomplete.
 */
package cn.velviren.showfunny.util;

import android.content.Context;

import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.PoseClass;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class NewPoseUtils
{
	public static List<NewPose> getNewPose(Context context, PoseClass poseClass)
	{
		DbUtils dbUtils = DbUtils.create(context);
		List<NewPose> listNewPose = null;
		try
		{

			listNewPose = dbUtils.findAll(Selector.from(NewPose.class)
					.where("typeId", "=", poseClass.getTypeId()).and("downloadFlag", "=", 1));

			// For a 手拍 class that is not itself the fallback group, all rows of the type are
			// counted. For example, 7 downloaded out of 10 rows gives 7 ≠ 10, so the downloaded
			// fallback-group poses are returned instead.
			if ("手拍".equals(poseClass.getTypeName()) && Integer.MAX_VALUE != poseClass.getTypeId())// 判断如果是手拍的话，先查询手拍有没有下载完成，
			{
				List<NewPose> tempList = dbUtils.findAll(Selector.from(NewPose.class)
						.where("typeId", "=", poseClass.getTypeId())); // 获取手拍所有数目
				if (tempList != null && listNewPose.size() != tempList.size()) // 下载的数据不等于手拍数据库数据，从本地加载所有手拍数据
				{
					listNewPose = dbUtils.findAll(Selector.from(NewPose.class)
							.where("typeId", "=", Integer.MAX_VALUE).and("downloadFlag", "=", 1));
				}

			}

		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return listNewPose;
	}

	public static List<PoseClass> getPoseClass(Context context)
	{
		List<PoseClass> listPoseClass = new ArrayList<PoseClass>();
		List<DbModel> dbModels = getPoseDbModel(context);

		if (dbModels != null)
		{
			for (DbModel dm : dbModels)
			{
				PoseClass poseClass = new PoseClass();
				poseClass.setTypeName(dm.getString("typeName"));
				poseClass.setTypeId(dm.getInt("typeId"));
				listPoseClass.add(poseClass);
			}
		}
		// With zero or one real class, four placeholder classes with typeId -1 are appended after
		// it, giving 4 or 5 entries.
		if (listPoseClass.size() <= 1)
		{
			for (int i = 0; i < 4; i++)
			{
				PoseClass poseClass = new PoseClass();
				poseClass.setTypeId(-1);
				switch (i)
				{

				case 0:
					poseClass.setTypeName("情侣拍");
					break;
				case 1:
					poseClass.setTypeName("趣拍");
					break;
				case 2:
					poseClass.setTypeName("他拍");
					break;
				case 3:
					poseClass.setTypeName("他拍");
					break;
				}

				listPoseClass.add(poseClass);
			}

		}

		return listPoseClass;

	}

	public static List<DbModel> getPoseDbModel(Context context)
	{
		DbUtils dbUtils = DbUtils.create(context);
		List<DbModel> listDbModel = null;
		try
		{
			listDbModel = dbUtils.findDbModelAll(Selector.from(NewPose.class).groupBy("typeId")
					.select("typeId", "typeName")
					.having(WhereBuilder.b("typeId", "<>", Integer.MAX_VALUE)));
			
			// The fallback query runs only when no other group exists or the first query returned
			// null.
			if (listDbModel == null || listDbModel.size() <= 0)
			{
				listDbModel = dbUtils.findDbModelAll(Selector.from(NewPose.class)
						.groupBy("typeId").select("typeName", "typeId").having(WhereBuilder.b("typeId", "=", Integer.MAX_VALUE)));
			}

		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return listDbModel;

	}
}
