/*
 * Reads effect categories and effects from the local database. getEffectClassDbModel groups Effect
 * rows by typeId and returns typeId and typeName per group, or null on a database error.
 * getEffectClass turns those rows into EffectClass objects, leaving out typeId 99. getEffect
 * returns the effects of one class whose downloadFlag is 1.
 */
package cn.velviren.showfunny.util;

import android.content.Context;

import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.EffectClass;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class EffectUtils
{
	public static List<DbModel> getEffectClassDbModel(Context context)
	{
		DbUtils dbUtils = DbUtils.create(context);
		List<DbModel> listDbModel = null;
		try
		{
			listDbModel = dbUtils.findDbModelAll(Selector.from(Effect.class)
					.groupBy("typeId").select("typeId", "typeName"));
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return listDbModel;
	}

	public static List<EffectClass> getEffectClass(Context context)
	{
		// Starts empty, so callers get an empty list, never null, when there are no groups or a
		// query fails.
		List<EffectClass> listEffectClass = new ArrayList<EffectClass>();
		try
		{
			List<DbModel> listDbModel = getEffectClassDbModel(context);
			if (listDbModel != null && listDbModel.size() > 0)
			{
				for (DbModel db : listDbModel)
				{
					if(db.getInt("typeId")==99)
						continue;
					
					EffectClass ec = new EffectClass();

					ec.setTypeName(db.getString("typeName"));
					ec.setTypeId(db.getInt("typeId"));

					listEffectClass.add(ec);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listEffectClass;
	}
	public static List<Effect> getEffect(Context context,EffectClass ec)
	{
		DbUtils dbUtils = DbUtils.create(context);
		List<Effect> listEffect = null;
		try
		{
			 
		// Only rows with downloadFlag 1 are returned; the result is null if the query throws.
		listEffect  = dbUtils.findAll(Selector.from(Effect.class)
				.where("typeId", "=", ec.getTypeId()).and("downloadFlag", "=", 1)); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listEffect;
		
	}
	
}
