/*
 * Background service that fetches messages from a SOAP web service and stores the new ones
 * locally. Each onStart opens the message database, runs one fetch through Connect and starts a
 * polling thread. That thread replaces any earlier one and repeats the fetch at an interval chosen
 * from the count of "Sent" messages. Connect makes the call on its own thread, keeps the reply in
 * Webresponse and posts createUI to the main-thread handler. createUI parses the reply, adds
 * unseen messages as unread inbox entries and shows a notification when any were added.
 */
package com.lanletro.pt;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lanletro.message.MyDBMessage;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PTService extends Service {
	private static final String TAG = "BanooYar";
	MyDBMessage dbaMessage;
	private Thread thread;
	/**
	 * Volatile because the polling thread reads it to learn whether it was replaced, while onStart
	 * and onDestroy write it from the main thread.
	 */
	private volatile Thread poller;
	final String NAMESPACE = "http://tempuri.org/";
	final String METHOD_NAME = "NewGetMessage";
	final String SOAP_ACTION = "http://tempuri.org/NewGetMessage";
	final String URL = "http://service.example/mobile.asmx";
	private Handler handler = new Handler();
	/**
	 * Written by the fetch thread and read by createUI on the main thread; a failed call leaves
	 * the previous reply here, and createUI is still posted and parses that older text again.
	 */
	private String Webresponse = "";
	/**
	 * Starts at 300000 ms (5 minutes) and is overwritten by the poller before every sleep.
	 */
	public long lngTime = 300000l;
	int result = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// poller is cleared before the interrupt, so the thread's identity check also stops it if
		// the interrupt is swallowed.
		Thread stopped = poller;
		poller = null;
		if (stopped != null)
			stopped.interrupt();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		try {
			dbaMessage = new MyDBMessage(this);
			Connect();

			// Poll every 5 minutes while sent messages exist, otherwise hourly; a new start
			// replaces the previous polling thread
			Thread previous = poller;
			poller = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						// Example: 3 sent messages give 5*60*1000 = 300000 ms between fetches, and
						// 0 give 60*60*1000 = 3600000 ms.
						result = dbaMessage.getCount("Sent");
						if (result > 0)
							lngTime = 5 * 60 * 1000l;
						else
							lngTime = 60 * 60 * 1000l;
						try {
							// The database call may clear an interrupt, so a replaced thread
							// also ends here
							if (poller != Thread.currentThread())
								return;
							Thread.sleep(lngTime);
						} catch (InterruptedException e) {
							return;
						}
						// Each pass starts a separate fetch thread through Connect, so the loop
						// itself never blocks on the network.
						Connect();
					}

				}
			});
			// The new thread is running before the old one is interrupted; the old one also sees
			// poller changed and returns at its next check.
			poller.start();
			if (previous != null)
				previous.interrupt();


		} catch (Exception e) {
		}
	}

	// Stores new messages from the "#"-separated response and notifies the user
	final Runnable createUI = new Runnable() {
		public void run() {
			try {
				Boolean flag = false;
				// "count:0" (any case) or an empty reply means there is nothing to store.
				if (Webresponse.equalsIgnoreCase("count:0")
						|| Webresponse.equalsIgnoreCase(
								"")) {
				} else {
					String[] Message = Webresponse.split("#");
					// Index 0, the text before the first "#", is skipped. Example: "x#a,b,c" gives
					// the single part "a,b,c" and stores AddMessage("c", "b", ...). A part with
					// fewer than three comma fields throws, and the outer catch drops every part
					// after it.
					for (int i = 1; i < Message.length; i++) {
						String[] Temp = Message[i].split(",");
						// A message counts as already known if getCount2 finds it with the two
						// fields in either order.
						if ((dbaMessage.getCount2(Temp[2], Temp[1]) <= 0)
								&& (dbaMessage.getCount2(Temp[1], Temp[2]) <= 0)) {

							dbaMessage.AddMessage(Temp[2], Temp[1], "Inbox",
									"UnReed");
							flag = true;
						}

					}
					// One notification per batch, however many messages were added.
					if (flag) {
						ShowNotification();						
					}
				}
			} catch (Exception e) {
			}
		}
	};

	@SuppressLint("NewApi")
	public void ShowNotification() {
		try {


			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					getApplicationContext());

			mBuilder.setSmallIcon(R.drawable.notificon);
			mBuilder.setContentTitle("\u067e\u06cc\u0627\u0645 \u062c\u062f\u06cc\u062f \u0627\u0632 \u0628\u0627\u0646\u0648\u06cc\u0627\u0631");
			mBuilder.setContentText("\u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u067e\u06cc\u0627\u0645 \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f");
			mBuilder.setAutoCancel(true);

			Intent resultIntent = new Intent(this, Loading.class);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addParentStack(Loading.class);

			stackBuilder.addNextIntent(resultIntent);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras instead of creating a new one each time.
			PendingIntent resultPendingIntent = stackBuilder
					.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// A fixed id makes each new notification replace the previous one instead of stacking.
			int mNotificationId = 112;

			mNotificationManager.notify(mNotificationId, mBuilder.build());

			// Sound failures are caught here so they cannot undo the notification already posted.
			try {
				Uri notification = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(
						getApplicationContext(), notification);
				r.play();
			} catch (Exception e) {
			}
		} catch (Exception ex) {
		}
	}

	public void Connect() {
		try {
			thread = new Thread() {
				@Override
				public void run() {
					try {
						WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						WifiInfo info = manager.getConnectionInfo();
						String MacAddress = info.getMacAddress();
						// Android 6 and later give every app this same placeholder address
						if ("02:00:00:00:00:00".equals(MacAddress))
							MacAddress = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
						// Five named parameters in the service namespace: the device identifier,
						// max sent as a string, and pageindex, AdminID and AppID sent as ints.
						SoapObject request = new SoapObject(NAMESPACE,
								METHOD_NAME);
						PropertyInfo UserID_P = new PropertyInfo();
						UserID_P.setName("UserID");
						UserID_P.setValue(MacAddress);
						UserID_P.setType(String.class);
						UserID_P.setNamespace(NAMESPACE);
						request.addProperty(UserID_P);
						PropertyInfo Max_P = new PropertyInfo();
						Max_P.setName("max");
						Max_P.setValue("30");
						Max_P.setType(String.class);
						Max_P.setNamespace(NAMESPACE);
						request.addProperty(Max_P);
						PropertyInfo PageIndex_P = new PropertyInfo();
						PageIndex_P.setName("pageindex");
						PageIndex_P.setValue(0);
						PageIndex_P.setType(int.class);
						PageIndex_P.setNamespace(NAMESPACE);
						request.addProperty(PageIndex_P);

						PropertyInfo AdminID = new PropertyInfo();
						AdminID.setName("AdminID");
						AdminID.setValue(26);
						AdminID.setType(int.class);
						AdminID.setNamespace(NAMESPACE);
						request.addProperty(AdminID);

						PropertyInfo AppID = new PropertyInfo();
						AppID.setName("AppID");
						AppID.setValue(26);
						AppID.setType(int.class);
						AppID.setNamespace(NAMESPACE);
						request.addProperty(AppID);

						SoapSerializationEnvelope sslEnvo = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						// Set up for a SOAP 1.1 .NET endpoint; implicitTypes and disabled
						// adornments keep type and id attributes off the request elements.
						sslEnvo.dotNet = true;
						sslEnvo.setAddAdornments(false);
						sslEnvo.implicitTypes = true;
						sslEnvo.setOutputSoapObject(request);


						HttpTransportSE transportSE = new HttpTransportSE(URL);
						try {
							transportSE.call(SOAP_ACTION, sslEnvo);

							// A reply that is not a SoapPrimitive throws here and is caught below,
							// leaving Webresponse unchanged.
							SoapPrimitive response = (SoapPrimitive) sslEnvo
									.getResponse();
							Webresponse = response.toString();

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted whether or not the call succeeded, so createUI runs after every fetch
					// attempt.
					handler.post(createUI);
				}
			};
			thread.start();

		} catch (Exception e) {
		}

	}
}
