/*
 * Reads sticker categories and stickers from the local database. getStickerDbModel groups stickers
 * by typeId, leaving out the Integer.MAX_VALUE group unless no other group exists. getStickerClass
 * turns those rows into StickerClass objects. getNewSticker returns the downloaded stickers of one
 * class.
 */
package cn.velviren.showfunny.util;

import android.content.Context;

import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.bean.StickerClass;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class NewStickerUtils
{

	public static List<StickerClass> getStickerClass(Context context)
	{
		List<StickerClass> listStickerClass = new ArrayList<StickerClass>();
		List<DbModel> listDbModel = getStickerDbModel(context);
		if (listDbModel != null && listDbModel.size() > 0)
		{
			for (DbModel dm : listDbModel)
			{
				StickerClass sc = new StickerClass();
				sc.setTypeId(dm.getInt("typeId"));
				sc.setTypeName(dm.getString("typeName"));
				listStickerClass.add(sc);
			}

		}
		// With zero or one real class, four placeholder classes with typeId -1 and fixed names are
		// appended. One real class thus yields five entries, with the real one first.
		if (listStickerClass.size() <= 1)
		{
			for (int i = 0; i < 4; i++)
			{
				StickerClass stickerClass = new StickerClass();
				stickerClass.setTypeId(-1);
				switch (i)
				{

				case 0:
					stickerClass.setTypeName("卡哇伊");
					break;
				case 1:
					stickerClass.setTypeName("搞怪");
					break;
				case 2:
					stickerClass.setTypeName("文字");
					break;
				case 3:
					stickerClass.setTypeName("美妆");
					break;
				}

				listStickerClass.add(stickerClass);
			}
		}
		return listStickerClass;
	}

	public static List<NewSticker> getNewSticker(Context context, StickerClass stikcerClass)
	{
		DbUtils dbUtils = DbUtils.create(context);
		List<NewSticker> listNewSticker = null;
		try
		{
			// Only rows of the class's typeId with downloadFlag 1 are returned, so a placeholder
			// class matches only rows stored with typeId -1. The result is null if the query
			// throws.
			listNewSticker = dbUtils.findAll(Selector.from(NewSticker.class)
					.where("typeId", "=", stikcerClass.getTypeId()).and("downloadFlag", "=", 1));
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return listNewSticker;

	}

	public static List<DbModel> getStickerDbModel(Context context)
	{
		DbUtils dbUtils = DbUtils.create(context);
		List<DbModel> listDbModel = null;
		try
		{
			listDbModel = dbUtils.findDbModelAll(Selector.from(NewSticker.class).groupBy("typeId")
					.select("typeId", "typeName")
					.having(WhereBuilder.b("typeId", "<>", Integer.MAX_VALUE)));
			// Falls back to the Integer.MAX_VALUE group only when the first query found no group
			// or returned null; a database error in either query leaves the result null.
			if (listDbModel == null || listDbModel.size() <= 0)
				listDbModel = dbUtils.findDbModelAll(Selector.from(NewSticker.class)
						.groupBy("typeId").select("typeName", "typeId").having(WhereBuilder.b("typeId", "=", Integer.MAX_VALUE)));
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return listDbModel;
	}
}
