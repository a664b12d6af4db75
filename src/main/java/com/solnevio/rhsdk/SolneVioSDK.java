/*
 * Connects the game-side RHSDK facade to the PJSDK channel SDK. A lazily created singleton holds
 * the channel settings read from SDKParams. It also keeps a five-step state (default, initing,
 * inited, login, logined) that gates login, pay, real-name and logout. Channel callbacks are
 * turned into RHSDK.onResult codes: 1/2 for init, 4/5 for login, 8 for logout, 10/11 for pay and
 * 25/26 for extra data. Call initSDK(SDKParams) first. login and pay start initialization
 * themselves when called too early, and getRealName sets loginAfterInit so a later successful init
 * chains into login. Activity lifecycle events reach PJSDK through an ActivityCallbackAdapter that
 * init registers.
 */
package com.solnevio.rhsdk;

import android.content.Intent;
import android.util.Log;

import com.solnevio.rhsdk.bean.PayParams;
import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UToken;
import com.solnevio.rhsdk.bean.UserExtraData;
import com.solnevio.rhsdk.utils.RHLogger;
import com.solnevio.rhsdk.utils.SDKTools;
import com.solnevio.sdk.PJSDK;
import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.listener.ExitGameListener;
import com.solnevio.sdk.listener.InitListener;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.LogoutListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.RealNameListener;
import com.solnevio.sdk.listener.SplashListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;

public class SolneVioSDK {
	/**
	 * Declaration order matters: isInited, isLogined and getRealName compare ordinals, so
	 * reordering these constants changes every gate.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}
	private SDKState state = SDKState.StateDefault;
	private static SolneVioSDK instance;
	
	/**
	 * Set only by getRealName before it starts init. The init success callback clears it and then
	 * calls login once.
	 */
	private boolean loginAfterInit = false;

	private boolean showSplash = true;//控制开关，如果为false则关闭闪屏。
	/**
	 * Takes effect only when initSDK() runs, which copies it into RHLogger's static flag.
	 */
	private Boolean DEBUG_MODES = false;//控制SDK的日志打印。true打印，false不打印。

	private int appID;
	private String appKey;

	public static SolneVioSDK getInstance() {
		if (instance == null) {
			instance = new SolneVioSDK();
		}
		return instance;
	}

	private SolneVioSDK() {

	}

	//接口方法
	public void initSDK(SDKParams params) {
		// Parsing must come first, because initSDK() reads appID, appKey, showSplash and
		// DEBUG_MODES.
		parseSDKParams(params);
		initSDK();
	}

	//真实调用方法
	private void initSDK() {
		// Only blocks a second call during initialization. A call after init has finished runs
		// again and drops the state to StateIniting, so isInited() is false until the channel
		// answers.
		if (state == SDKState.StateIniting)
			return;
		if (DEBUG_MODES) {
			RHLogger.DEBUG_MODES = true;//打开SDK日志
		} else {
			RHLogger.DEBUG_MODES = false;
		}
		state = SDKState.StateIniting;
		RHLogger.getInstance().i("==appID=" + appID + "--showSplash=" + showSplash);
		//此处执行渠道初始化操作
		try {
			// Channel init is posted to the main thread, so this method returns while the state is
			// still StateIniting, and the result arrives later through InitListener.
			RHSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					RHLogger.getInstance().i("=====onCreate=====initialize====getContext:"+RHSDK.getInstance().getContext());
					try{
						// Exceptions thrown here are only printed, because the outer catch runs on
						// the calling thread and does not see them.
						PJSDK.initialize(RHSDK.getInstance().getContext(), appID, appKey,
								showSplash, new InitListener() {
									@Override
									public void onSuccess(String msg) {
										state = SDKState.StateInited;
										RHLogger.getInstance().d("初始化成功");
										RHSDK.getInstance().onResult(1,"初始化成功");
										// The flag is cleared before login() so the chained login
										// happens once per request.
										if (loginAfterInit) {
											loginAfterInit = false;
											login();
										}
									}

									@Override
									public void onFailure(String msg) {
										// Going back to StateDefault lets a later initSDK() pass
										// the reentry guard and retry.
										state = SDKState.StateDefault;
										RHLogger.getInstance().d("初始化失败");
										RHSDK.getInstance().onResult(2,"初始化失败");
									}
								});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			RHSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

				@Override
				public void onCreate() {
					super.onCreate();
					RHLogger.getInstance().i("onCreate..");
					// Resetting to StateInited makes isLogined() false and keeps isInited() true,
					// so login and pay can be called again. This listener reports code 8 as well
					// as onLogout.
					PJSDK.setLogoutListener(new LogoutListener() {
						
						@Override
						public void onLogout() {
							Log.d("PJJUHE","登出成功");
							state = SDKState.StateInited;
							RHSDK.getInstance().onResult(8,"登出成功");
							RHSDK.getInstance().onLogout();
							
						}
					});
				}

				@Override
				public void onResume() {
					super.onResume();
					Log.d("solnevio","onResume..");
					// The floating view is shown on resume and hidden again on both pause and
					// stop.
					PJSDK.showFloatingView();
				}

				@Override
				public void onRestart() {
					super.onRestart();
					Log.d("solnevio","onRestart..");
					PJSDK.onRestart();
				}

				@Override
				public void onStop() {
					super.onStop();
					RHLogger.getInstance().i("onStop..");
					PJSDK.hideFloatingView();
				}

				// Left empty and without a super call, so back presses reach neither the adapter's
				// default nor PJSDK.
				@Override
				public void onBackPressed() {
				}

				@Override
				public void onActivityResult(int requestCode, int resultCode,
						Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					RHLogger.getInstance().i("onActivityResult..");
					PJSDK.onActivityResult(requestCode, resultCode, data);
				}

				@Override
				public void onPause() {
					super.onPause();
					RHLogger.getInstance().i("onPause..");
					PJSDK.hideFloatingView();
				}

				@Override
				public void onDestroy() {
					super.onDestroy();
					RHLogger.getInstance().i("onDestroy..");
					PJSDK.onDestroy();
				}
				
			});	
			RHLogger.getInstance().d("YHSDK.getInstance().getContext():" + RHSDK.getInstance().getContext());
			// The splash and logout listeners are set only when a context already exists.
			if (RHSDK.getInstance().getContext() != null) {
				PJSDK.setSplashListener(new SplashListener() {
					
					@Override
					public void onSplashComplete() {
						RHLogger.getInstance().d("SPLASH GONE");
					}
				});
				// Unlike the listener set in onCreate, this one calls only onLogout and sends no
				// onResult code.
				PJSDK.setLogoutListener(new LogoutListener() {
					
					@Override
					public void onLogout() {
						RHLogger.getInstance().d("登出成功");
						state = SDKState.StateInited;
						RHSDK.getInstance().onLogout();
					}
				});
			}

		} catch (Exception e) {
			// Reached only by exceptions thrown synchronously, for example from runOnMainThread or
			// setActivityCallback. It resets the state so a retry is possible.
			state = SDKState.StateDefault;	
			e.printStackTrace();
			RHSDK.getInstance().onResult(2,"初始化失败");
			RHLogger.getInstance().e("初始化失败=>" + e.getMessage());
		}
	}

	/**
	 * Values read here take effect only on the next initSDK() call.
	 */
	public void parseSDKParams(SDKParams params) {
		DEBUG_MODES = params.getBoolean("PJ_DEBUG_MODES");
		// 渠道ID
		appID = params.getInt("PJ_AppID");
		appKey = params.getString("PJ_AppKey");
		showSplash = params.getBoolean("PJ_ShowSplash");
	}

	public void login() {
		// Reports code 2 and starts init, but does not set loginAfterInit, so the caller must call
		// login again after code 1 arrives.
		if (!isInited()) {
			Log.e("PJJUHE", "调用登录时，SDK未初始化");
			RHSDK.getInstance().onResult(2, "SDK未初始化");
			initSDK();
			return;
		}
		if(!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())){
			Log.d("PJJUHE", "调用登录时无网络");
			RHSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		// StateLogin counts as inited but not logged in. Failure and cancel leave the state here,
		// so a retry passes the init check.
		state = SDKState.StateLogin;
		try {
			RHLogger.getInstance().d("============login===============");
			PJSDK.doLogin(new LoginListener(){
				@Override
				public void onSuccess(UserBean user) {
					super.onSuccess(user);
					state = SDKState.StateLogined;
					RHLogger.getInstance().i("Login success...");
					RHSDK.getInstance().onResult(4, user.getUserName()+"");
					UToken uToken = new UToken();
					uToken.setSuccess(true);
					uToken.setActiveTime(user.getActiveTime());
					uToken.setCreateTime(user.getCreatedTime());
					// The channel uid fills suid, uid and udid alike.
					uToken.setSuid(user.getUid());
					uToken.setUid(user.getUid());
					uToken.setUdid(user.getUid());
					uToken.setToken(user.getToken());
					uToken.setOpenRealNameAuth(user.getOpenRealNameAuth());
					uToken.setRealNameAuthStatus(user.getRealNameAuthStatus());
					RHSDK.getInstance().onLoginResult(uToken);
				}

				@Override
				public void onFailure() {
					super.onFailure();
					RHLogger.getInstance().i("Login onFailure...");
					RHSDK.getInstance().onResult(5, "Login onFailure...");
				}

				@Override
				public void onCancel() {
					super.onCancel();
					RHLogger.getInstance().i("Login onCancel...");
					RHSDK.getInstance().onResult(5, "Login onCancel...");
				}

				@Override
				public void onRegister(UserBean user) {
					super.onRegister(user);
					RHLogger.getInstance().i("Login onRegister...");
				}
			});
		} catch (Exception e) {
			// Covers only exceptions thrown synchronously by doLogin. It drops back to
			// StateInited.
			state = SDKState.StateInited;
			e.printStackTrace();
			RHSDK.getInstance().onResult(5, e.getMessage()+"Login onError...");
		}
	}

	public void logout() {
		// Logged-out callers get code 5. Otherwise the channel's logout listener resets the state
		// and reports the result.
		if (!isLogined()) {
			RHSDK.getInstance().onResult(5,
					"the user not logined.");
			return;
		}
		// The channel logout listener resets the state and reports the result.
		RHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PJSDK.doLogout();
			}
		});
	}

	public void pay(PayParams params) {
		// Checks run in order: init, login, then network. Each failure reports a code and returns.
		// The pay request itself is not retried after the triggered init or login.
		if (!isInited()) {
			Log.e("PJJUHE", "调用支付时，SDK未初始化");
			RHSDK.getInstance().onResult(2,
					"The sdk is not inited.");
			initSDK();
			return;
		}
		if (!isLogined()) {
			Log.e("PJJUHE", "调用支付时，用户未登录");
			RHSDK.getInstance().onResult(5,
					"the user not logined.");
			login();
			return;
		}
		if(!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())){
			RHSDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}
		try {
			//调用计费方法参数如下：
			//String productName,float price, String remark, String orderId
			final String productName = params.getProductName();
			final float price = params.getPrice();
			// The remark passed to the channel is always the empty string.
			String remark = "";
			final String orderID = params.getOrderID();
			
			RHLogger.getInstance().i("ProductName:" + productName);
			RHLogger.getInstance().i("price:" + price);
			RHLogger.getInstance().i("remark:" +remark);
			RHLogger.getInstance().i("OrderID:" + orderID);
			PJSDK.doPay(productName, price, remark,orderID, params.getRoleId(), params.getRoleName(), params.getServerId(), params.getServerName(), new PayListener() {
				
				@Override
				public void onPayFailure() {
					RHSDK.getInstance().onResult(11, "pay onPayFailure");
					RHLogger.getInstance().d("pay onPayFailure");
				}
				
				@Override
				public void onPayCancel() {
					RHSDK.getInstance().onResult(11, "pay cancelled.");
					RHLogger.getInstance().d("pay cancelled");
				}
				
				// payType is not forwarded. Success reports 10, while failure and cancel both
				// report 11.
				@Override
				public void onPaySuccess(String payType) {
					RHSDK.getInstance().onResult(10, "pay success");
					RHLogger.getInstance().d("pay success");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			RHSDK.getInstance().onResult(11, e.getMessage()+"--pay error");
		}
	}

	public void submitExtraData(UserExtraData data) {
		// The role is built before the switch, so level and money are parsed for every data type.
		// A non-numeric string gives 26. The int cast truncates money, so "12.9" becomes 12.
		final RoleInfo role;
		try {
			role = new RoleInfo(data.getRoleID(), data.getRoleName(), Integer.valueOf(data.getRoleLevel()),
					data.getServerName(), data.getServerID(), (int)Double.parseDouble(data.getMoneyNum()));
		} catch (NumberFormatException e) {
			RHSDK.getInstance().onResult(26, "--user info submit onFailure--");
			return;
		}
		// Only types 3 and 4 upload the role. Any other type returns after the role has been
		// parsed, without reporting a result.
		switch (data.getDataType()) {//3：提交扩展数据，4：角色升级时提交数据
		case 3:
			if (data != null) {
				try{
					PJSDK.uploadPlayInfo(role, new UploadPlayInfoListener() {

						@Override
						public void onSuccess(String msg) {
							super.onSuccess(msg);
							RHLogger.getInstance().i("----------->>> 提交扩展数据成功："+ msg);
							RHSDK.getInstance().onResult(25, "--user info submit onSuccess--");
						}
						@Override
						public void onFailure(String msg) {
							super.onFailure(msg);
							RHLogger.getInstance().e("扩展参数提交失败" + msg);
							RHSDK.getInstance().onResult(26, "--user info submit onFailure--");
						}

					});
				}catch(NumberFormatException e){
					e.printStackTrace();
					RHLogger.getInstance().e("扩展参数提交失败" + e.getMessage());
				}
			}

			break;
		case 4:
			if (data != null) {
				PJSDK.uploadPlayInfo(role, new UploadPlayInfoListener() {

					@Override
					public void onSuccess(String msg) {
						super.onSuccess(msg);
						RHLogger.getInstance().i("----------->>> 角色升级时，提交扩展数据成功："+ msg);
						RHSDK.getInstance().onResult(25, "--user info submit onSuccess--");
					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
						RHLogger.getInstance().e("角色升级时，扩展参数提交失败" + msg );
						RHSDK.getInstance().onResult(26, "--user info submit onFailure--");
					}

				});
			}
			break;
			default : break;
		}
	}
	public void getRealName(){
		
		// While still initing, initSDK() returns early, but the flag stays set, so the pending
		// init's success still chains into login. In every branch except the last, the real-name
		// request is not made, and the caller must call again once logged in.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {// 未初始化，先初始化，再调登陆
			loginAfterInit = true;
			initSDK();
		}else if(!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())){
			RHSDK.getInstance().onResult(0, "The network now is unavailable");
		} else if (state.ordinal() < SDKState.StateLogined.ordinal()) {
			login();
		} else {
			// Runs on the UI thread of the context returned by RHSDK.
			RHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					RHLogger.getInstance().d( "开始调用渠道的实名认证接口");
					
					PJSDK.doReportRealNameInfo(new RealNameListener(){
						public void onRealNameResult(int code, String msg){
							RHLogger.getInstance().d(  "用户实名制返回:" + msg);
							// Codes -1 through 5 are forwarded unchanged. Any other code is logged
							// and dropped.
							switch(code){
							case -1:
								RHSDK.getInstance().ongetRealNameResult(-1, msg);
								break;
							case 5:
								RHSDK.getInstance().ongetRealNameResult(5, msg);
								break;
							case 4:
								RHSDK.getInstance().ongetRealNameResult(4, msg);
								break;
							case 3:
								RHSDK.getInstance().ongetRealNameResult(3, msg);
								break;
							case 2:
								RHSDK.getInstance().ongetRealNameResult(2, msg);
								break;
							case 1:
								RHSDK.getInstance().ongetRealNameResult(1, msg);
								break;
							case 0:
								RHSDK.getInstance().ongetRealNameResult(0, msg);
								break;
							}
						}
					});
					
				}
			});
			
		}
		
	}
	public void exitSDK() {
		RHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("YHJUHE", "调用渠道退出游戏接口");
				// On confirmation the result is reported first, then the activity is finished and
				// System.exit(0) ends the process.
				PJSDK.doExitGame(new ExitGameListener() {
					@Override
					public void onSure() {
						RHLogger.getInstance().d("退出游戏成功");
						RHSDK.getInstance().onSureQuitResult(); 
						RHSDK.getInstance().getContext().finish();
						System.exit(0);
						
					}
					@Override
					public void onCancel() {
						RHLogger.getInstance().d("取消退出游戏");
						RHSDK.getInstance().onCancelQuitResult();
					}
				});
			}
		});
	}
	/**
	 * Calls doLogout directly, without a login check or main-thread posting. The logout listener
	 * then resets the state to StateInited, which lets the game log in again.
	 */
	public void switchLogin() {
		Log.d("PJJUHE", "switchLogin切换账号方法被调用");
		if(!SDKTools.isNetworkAvailable(RHSDK.getInstance().getContext())){
			RHSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
		}else{
			PJSDK.doLogout();
		}
	}
	public boolean isInited() {
		// True for StateInited, StateLogin and StateLogined alike.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
}
