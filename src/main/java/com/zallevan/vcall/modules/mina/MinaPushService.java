package com.zallevan.vcall.modules.mina;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.modules.task.dto.TaskMinaMsg;
import com.zallevan.vcall.notify.PcLoginNotify;
import com.zallevan.vcall.notify.TaskNotify;
import com.zallevan.vcall.utils.JSONUtils;
import com.zallevan.vcall.utils.TimeUtil;
import com.zallevan.vcall.video.R;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * The push channel: a MINA text-line connection to the push address that sends the token as its
 * first line, then shows each message (TaskMinaMsg JSON, one a line): md "pcLogin" (the account
 * logged in from a PC) as a PcLoginNotify, a task message as a TaskNotify.
 */
public class MinaPushService extends Service {
	private NioSocketConnector connector;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each start connects anew with the current token, so a new login gets its own messages.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (connector != null) {
			connector.dispose();
		}
		final String token = Parmater.getToken();
		connector = new NioSocketConnector();
		connector.getFilterChain().addLast("codec",
				new ProtocolCodecFilter(new TextLineCodecFactory(Charset.forName("UTF-8"))));
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void sessionOpened(IoSession session) {
				session.write(token);
			}

			@Override
			public void messageReceived(IoSession session, Object message) {
				final TaskMinaMsg msg = JSONUtils.fromJson(message.toString(), TaskMinaMsg.class);
				BaseApp.doInMain(new Runnable() {
					@Override
					public void run() {
						if ("pcLogin".equals(msg.getMd())) {
							new PcLoginNotify(MinaPushService.this).setMsgContent(getString(R.string.pc_login_notice,
									TimeUtil.getFullDateWithTimeSecond(msg.getTime()))).show();
							return;
						}
						String kind = getResources().getStringArray(R.array.task_push_kinds)[msg.getMs().ordinal()];
						new TaskNotify(MinaPushService.this).setMsgContent(kind + ": " + msg.getOb().getTaskName()).show();
					}
				}, 0);
			}
		});
		connector.connect(new InetSocketAddress(ServerConfigCache.getPushHost(), ServerConfigCache.getPushPort()));
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		connector.dispose();
	}
}
