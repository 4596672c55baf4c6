/*
 * Turns text messages into button actions. processData reads a command and a one-digit value from
 * the first ';'-separated field. processSoundData reads the single digit at index 25. Both map the
 * digit to an enum constant and fall back to STOP for unmapped digits.
 */
package cn.velviren.showfunny.util;

import android.util.Log;

import cn.velviren.showfunny.MainActivity;
import cn.velviren.showfunny.MainActivity.BUTTON_ACTION;
import cn.velviren.showfunny.util.Constant.SOUND_ACTION;

public class DataHandler
{
	public static MainActivity.BUTTON_ACTION processData(String data)
	{
		BUTTON_ACTION action;
		Log.e("xhc", " 码  " + data);
		// Only the first ';' field is read: "<ROCKER>5;" gives one field.
		String[] datas = data.split(";");
		String command = "";
		String value = "";
		if (datas.length > 0)
		{
			// The command sits between the first character and the last two, and the value is the
			// last character: "<ROCKER>5" (length 9) gives "ROCKER" from substring(1, 7) and "5"
			// from index 8. An empty or one-character field throws here.
			command = datas[0].substring(1, datas[0].length() - 2);
			value = datas[0].substring(datas[0].length() - 1, datas[0].length());
		}
		if (command.equals("ROCKER"))
		{
		}

		// A non-digit value throws NumberFormatException, which is not caught here.
		switch (Integer.valueOf(value))
		{
		case 0:
			action = BUTTON_ACTION.BUTTON_STOP;

			break;
		case 1:
			action = BUTTON_ACTION.BUTTON_RIGHT;
			break;

		case 2:
			action = BUTTON_ACTION.BUTTON_UP;
			break;
		case 3:
			action = BUTTON_ACTION.BUTTON_LEFT;
			break;
		case 4:
			action = BUTTON_ACTION.BUTTON_DOWN;
			break;
		case 5:
			action = BUTTON_ACTION.BUTTON_YES;
			break;
		case 6:
			action = BUTTON_ACTION.BUTTON_TENSHOOT;
			break;
		default:
			action = BUTTON_ACTION.BUTTON_STOP;
			break;
		}
		return action;
	}
	
	public static SOUND_ACTION processSoundData(String data)
	{
		SOUND_ACTION action;
		
		// The input must be at least 26 characters long. Digits 0–5 map to an action, while 6–9
		// fall to STOP because there is no TENSHOOT case here.
		switch (Integer.valueOf(data.substring(25, 26)))
		{
		case 0:
			action = SOUND_ACTION.BUTTON_STOP;

			break;
		case 1:
			action = SOUND_ACTION.BUTTON_RIGHT;
			break;

		case 2:
			action = SOUND_ACTION.BUTTON_UP;
			break;
		case 3:
			action = SOUND_ACTION.BUTTON_LEFT;
			break;
		case 4:
			action = SOUND_ACTION.BUTTON_DOWN;
			break;
		case 5:
			action = SOUND_ACTION.BUTTON_YES;
			break;
		
		default:
			action = SOUND_ACTION.BUTTON_STOP;
			break;
		}
		return action;
	}
	
}
