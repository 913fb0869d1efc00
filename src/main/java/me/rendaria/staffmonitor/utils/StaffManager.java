package me.rendaria.staffmonitor.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import me.rendaria.staffmonitor.Monitor;
import me.rendaria.staffmonitor.files.PlayersData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.joda.time.Duration;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class StaffManager {
	
	private static HashMap<String,Long> staffHash = new HashMap<String,Long>();
	private static Monitor plugin;
	
	/**
	 * Sets the shared plugin that every config-reading static method needs, so construct this
	 * first.
	 */
	public StaffManager(Monitor main) {
		plugin = main;
	}

	public static void initializeStaffTime(Player staff, long activity) {
		staffHash.put(staff.getUniqueId().toString(), activity);
	}
	
	public static String getFormat (Duration time) {
		FileConfiguration config = plugin.getConfig();
		
		PeriodFormatter formatter = new PeriodFormatterBuilder()
	    .appendDays()
	    .appendSuffix(config.getString("Config.Format_Time.Days") + " ")
	    .appendHours()
	    .appendSuffix(config.getString("Config.Format_Time.Hours") + " ")
	    .appendMinutes()
	    .appendSuffix(config.getString("Config.Format_Time.Minutes") + " ")
	    .appendSeconds()
	    .appendSuffix(config.getString("Config.Format_Time.Seconds") + " ")
	    .toFormatter();
		// Duration.toPeriod() fills only hours, minutes and seconds, so the period is normalized
		// with 24-hour days, e.g. 90,000,000 ms prints as 1 day and 1 hour.
		return formatter.print(time.toPeriod().normalizedStandard(PeriodType.dayTime()));
	}
	
	public static String getCurrentActivity(String uuid, long currentTime) {

		// With no join time held for this uuid (an online player who is not watched), no time has
		// passed.
		long time = staffHash.getOrDefault(uuid, currentTime);
		
		Duration duration = new Duration(time, currentTime);
		return getFormat(duration);
		
	}
	
public static long getHashActivity(String uuid) {
		
		if (staffHash.containsKey(uuid)) {
			return staffHash.get(uuid);
		}

		// Zero means no join time is held.
		return 0;
		
	}
	
	public static String getCurrentDate(long time) {
		
		FileConfiguration config = plugin.getConfig();
		Date date = new Date(time);
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// An unknown zone id falls back to GMT.
		formatter.setTimeZone(TimeZone.getTimeZone(config.getString("Config.Time_Zone")));
		return formatter.format(date);
		
	}
	
	public static String getCurrentDateHour(long time) {
		
		FileConfiguration config = plugin.getConfig();
		Date date = new Date(time);
		DateFormat formatter = new SimpleDateFormat("hh:mm a");
		formatter.setTimeZone(TimeZone.getTimeZone(config.getString("Config.Time_Zone")));
		return formatter.format(date);
		
	}
	
	public static String formatedTime(long time) {
		
		Duration duration = new Duration(time);
		return getFormat(duration);
	
	}
	
	public static String diferenceTime( long timeJoin, long timeLeave) {
		long time = (timeLeave-timeJoin);
		Duration duration = new Duration(time);
		
		return getFormat(duration);
	}
	
	public static void removeData(String uuid) {
		staffHash.remove(uuid);
		PlayersData.deletePlayer(uuid);
	}
	
	public static void updateData(String uuid, long currentTime) {
		
		// A session already saved (its join time stands as last_activity.dateJ) is not added again,
		// so a quit sent to both Discord and the game counts once.
		if (staffHash.get(uuid) != null && !PlayersData.getString(uuid, "last_activity.dateJ").equals(staffHash.get(uuid).toString())) {
			long time = currentTime - staffHash.get(uuid);
			// Adds the span since the stored join time to the saved total; the join time stays in
			// the map for the quit messages.
			time = (PlayersData.getLong(uuid, "player.activityTime") + time);
			PlayersData.setLong(uuid, time, "player.activityTime");
			PlayersData.setLong(uuid, currentTime, "last_activity.dateL");
			PlayersData.setLong(uuid, staffHash.get(uuid), "last_activity.dateJ");
			PlayersData.saveData(uuid);
		}
		
	}
	
}
