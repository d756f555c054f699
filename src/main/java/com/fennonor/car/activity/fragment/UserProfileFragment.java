/*
 * Shows the user profile screen: avatar, nickname and phone number, a dealer entry chosen from the
 * stored user's roles, and rows that open web pages or account screens. Profile data comes from
 * RxJava subscriptions to a cache source and a server source, and each result reaches
 * initUserDetail on the main thread; an UnLoginError instead switches the header to the logged-out
 * state. Account rows only respond after LoginManager.isLogin passes, and their results come back
 * through onActivityResult, which reloads the profile, rereads the role or sets the current UE
 * entry and posts REFRESH_CURRENT_UE. The fragment listens on EventBus from attach to detach for
 * REFRESH_USER_PROFILE, and lends its badge view to the BadgeBus only while resumed.
 */
package com.fennonor.car.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.activity.UserLoginActivity;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.AboutActivity;
import com.fennonor.car.activity.ApplyForVipActivity;
import com.fennonor.car.activity.MySettingActivity;
import com.fennonor.car.activity.MyWalletActivity;
import com.fennonor.car.activity.UeListActivity;
import com.fennonor.car.activity.UserDetailActivity;
import com.fennonor.car.activity.WebContentActivity;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.utils.BadgeBus;
import com.fennonor.car.utils.LoginManager;
import com.fennonor.car.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.user_info_layout)
	LinearLayout userInfoLayout;
	@BindView(R.id.about_layout)
	LinearLayout aboutLayout;
	@BindView(R.id.ptr_layout)
	SwipeRefreshLayout ptrLayout;
	@BindView(R.id.headImage)
	CircleImageView headImage;
	@BindView(R.id.nickname)
	TextView nickname;
	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.loginLayout)
	LinearLayout loginLayout;
	@BindView(R.id.vip_layout)
	LinearLayout vipLayout;
	@BindView(R.id.wallet_layout)
	LinearLayout walletLayout;
	@BindView(R.id.ebikeStoreImage)
	ImageView ebikeStoreImage;
	@BindView(R.id.ebikeStoreText)
	TextView ebikeStoreText;
	@BindView(R.id.chargenote_layout)
	LinearLayout chargenoteLayout;
	@BindView(R.id.clause_layout)
	LinearLayout clauseLayout;
	@BindView(R.id.customer_layout)
	LinearLayout customerLayout;
	/**
	 * Handed to the application's BadgeBus in onResume and taken back in onPause, so the bus only
	 * updates it while this fragment is in the foreground.
	 */
	@BindView(R.id.msgBadge)
	View msgBadge;

	@BindView(R.id.msgBtn)
	ImageView msgBtn;

	/**
	 * Copy of the stored user, reread by initUserRole on every resume and after the dealer
	 * application returns; onClick reads it for the vip row, and it is null when nothing is
	 * stored.
	 */
	User user;

	/**
	 * Built in onCreateView before the first profile load, because initUserDetail passes it to
	 * ImageLoader for every avatar request.
	 */
	private DisplayImageOptions options;
	/**
	 * One shared listener, so its fade-in bookkeeping applies to every avatar this fragment loads.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Request codes are matched in onActivityResult next to the codes 11, 91 and 116, so every
	 * code must stay distinct from those.
	 */
	public static final int UE_LIST_REQUEST_CODE = 12;



	/**
	 * Request code whose result must carry either a serialized BIND_UE_INFO or a BIND_UE_SN string
	 * in its extras.
	 */
	public static final int CAPTURE_ACTIVITY = 20;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment machinery; the inflated view
		// must be bound before any listener or field below is used.
		View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
		ButterKnife.bind(this, view);
		initToolbar(toolbar);
		userInfoLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		chargenoteLayout.setOnClickListener(this);
		clauseLayout.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		view.findViewById(R.id.ue_list_layout).setOnClickListener(this);
		view.findViewById(R.id.setting_layout).setOnClickListener(this);

		ptrLayout.setColorSchemeResources(R.color.gplus_color_1
				, R.color.gplus_color_2
				, R.color.gplus_color_3
				, R.color.gplus_color_4);
		// Pull-to-refresh asks only the server source, so the spinner reflects a real network
		// round trip.
		ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getUserDetailFromServer();
			}
		});

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_placeholder)
				.showImageForEmptyUri(R.drawable.avatar_placeholder)
				.showImageOnFail(R.drawable.avatar_placeholder) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		// Must run after options is built, since a cached result can reach initUserDetail right
		// away.
		getUserDetail();
		initUeDetail();

		return view;
	}

	/**
	 * The role string must equal "DEALER,USER" exactly; for example "USER,DEALER" or "DEALER"
	 * falls to the else branch and shows the apply icon and label.
	 */
	private void initUserRole() {
		user = RealmManager.queryUser(getActivity());
		if (user != null
				&& !TextUtils.isEmpty(user.getRoles())
				&& "DEALER,USER".equals(user.getRoles())) {
			ebikeStoreImage.setImageResource(R.drawable.ic_vip);
			ebikeStoreText.setText("我是商家");
		} else {
			ebikeStoreImage.setImageResource(R.drawable.ic_apply_vip);
			ebikeStoreText.setText("商家入驻");
		}
	}

	/**
	 * The charging, clause and customer rows open WebContentActivity with a URL and title extra
	 * whatever the login state; every other row is handled only when LoginManager.isLogin returns
	 * true.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.about_layout) {
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.chargenote_layout) {
			Intent intent = new Intent(getActivity(), WebContentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TAG_URL", "http://www.vendor.example/app/charging.html");
			bundle.putString("TAG_TITLE", "计费说明");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.clause_layout) {
			Intent intent = new Intent(getActivity(), WebContentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TAG_URL", "http://www.vendor.example/app/protocol.html");
			bundle.putString("TAG_TITLE", "用户条款");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.customer_layout) {
			Intent intent = new Intent(getActivity(), WebContentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TAG_URL", "http://www.vendor.example/app/service.html");
			bundle.putString("TAG_TITLE", "客服");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (LoginManager.isLogin(this)) {
			switch (v.getId()) {
				case R.id.user_info_layout:
					Intent intent = new Intent(getActivity(), UserDetailActivity.class);
					startActivityForResult(intent, UserDetailActivity.USER_DETAIL_REQUEST_CODE);
					break;
				case R.id.vip_layout:
					// Same exact role test as initUserRole, applied to the user loaded at the last
					// resume; a dealer gets a one-button dialog instead of the application screen.
					if (user != null
							&& !TextUtils.isEmpty(user.getRoles())
							&& "DEALER,USER".equals(user.getRoles())) {
						AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity())
								.setTitle(getString(R.string.please_note))
								.setMessage("您已经是商家")
								.setPositiveButton(R.string.confirm
										, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
						builder.show();
						// Returning here keeps ApplyForVipActivity from starting for a dealer.
						return;
					}
					Intent intent2 = new Intent(getActivity(), ApplyForVipActivity.class);
					startActivityForResult(intent2, ApplyForVipActivity.APPLYFOR_VIP_REQUEST_CODE);
					break;
				case R.id.wallet_layout:
					Intent intent3 = new Intent(getActivity(), MyWalletActivity.class);
					startActivity(intent3);
					break;
				case R.id.ue_list_layout:
					startActivityForResult(new Intent(getActivity(), UeListActivity.class), UE_LIST_REQUEST_CODE);
					break;
				case R.id.setting_layout:
					startActivity(new Intent(getActivity(), MySettingActivity.class));
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Delivered on the main thread because the handler reloads data that ends in view updates.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {

		// getMessage is dereferenced directly, so every MessageEvent posted on the bus needs a
		// non-null message.
		if (event.getMessage().equals("REFRESH_USER_PROFILE")) {
			getUserDetail();
			initUeDetail();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registration lasts from onAttach to onDetach, and the pair must stay matched so the
		// fragment is not registered twice.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		initUserRole();
		// The bus may be null, in which case the badge simply isn't shown; any add here has a
		// matching remove in onPause.
		BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(this.getContext());
		if (mBadgeBus != null) {
			mBadgeBus.add(msgBadge);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(this.getContext());
		if (mBadgeBus != null) {
			mBadgeBus.remove(msgBadge);
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserDetail() {
		// Two independent subscriptions: each non-null result goes to initUserDetail, so whichever
		// source emits last fills the header. An UnLoginError from either shows the logged-out
		// state and posts REFRESH_CURRENT_UE. A null server result shows a network toast, while a
		// null cache result is ignored.
		Observable<UserInfo> cacheObservable = RKServices.getUserService().getUserDetail(getActivity(), DataSource.CACHE);
		Observable<UserInfo> serverObservable = RKServices.getUserService().getUserDetail(getActivity(), DataSource.SERVER);

		addSub(cacheObservable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<UserInfo>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof UnLoginError) {
							showUnLoginState();
							dispatchEvent();
						} else {
							ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
						}
					}

					@Override
					public void onNext(UserInfo resp) {
						if (resp != null) {
							initUserDetail(resp);
						}
					}
				}));

		addSub(serverObservable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<UserInfo>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof UnLoginError) {
							showUnLoginState();
							dispatchEvent();
						} else {
							ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
						}
					}

					@Override
					public void onNext(UserInfo resp) {
						if (resp != null) {
							initUserDetail(resp);
						} else {
							ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
						}
					}
				}));
	}

	/**
	 * 刷新用户信息
	 */
	private void getUserDetailFromServer() {
		// The first subscribeOn(io) decides where the request runs; the later
		// subscribeOn(mainThread) makes the doOnSubscribe action, which starts the spinner, run on
		// the main thread. The spinner is turned off in onNext, onCompleted and onError, so it
		// stops on any outcome. Unlike getUserDetail, an UnLoginError here posts no event.
		addSub(RKServices.getUserService().getUserDetail(getActivity(), DataSource.SERVER)
				.subscribeOn(Schedulers.io())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						ptrLayout.setRefreshing(true);
					}
				})
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<UserInfo>() {
					@Override
					public void onCompleted() {
						ptrLayout.setRefreshing(false);
					}

					@Override
					public void onError(Throwable e) {
						ptrLayout.setRefreshing(false);
						if (e instanceof UnLoginError) {
							showUnLoginState();
						} else {
							ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
						}
					}

					@Override
					public void onNext(UserInfo resp) {
						ptrLayout.setRefreshing(false);
						if (resp != null) {
							initUserDetail(resp);
						} else {
							ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
						}
					}
				}));
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserDetail(UserInfo resp) {
		// An empty avatar URL or nickname leaves the previous image or text in place, while an
		// empty phone number clears the username line.
		loginLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(resp.getHeadimgUrl())) {
			ImageLoader.getInstance().displayImage(resp.getHeadimgUrl(), headImage, options, animateFirstListener);
		}
		if (!TextUtils.isEmpty(resp.getNickname())) {
			nickname.setText(resp.getNickname());
		}

		if (!TextUtils.isEmpty(resp.getPhoneNumber())) {
			username.setText(resp.getPhoneNumber());
		} else {
			username.setText("");
		}
	}

	private void initUeDetail() {
	}

	/**
	 * Only the header texts and image change; loginLayout keeps whatever visibility it had.
	 */
	private void showUnLoginState() {
		headImage.setImageResource(R.drawable.avatar_placeholder);
		nickname.setText("未登录");
		username.setText("点击登录");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The URI list is static, so it is shared by every instance: the first completed load of a URI
	 * fades in over 100 ms and is recorded, and later loads of that URI appear without animation
	 * until onDestroy clears the list.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 邦定车辆，加载列表
	 */
	private void loadListFromServer(final String ueSn) {
		// Does nothing once the fragment is detached. The response is used only when its state is
		// 0 and getData5 is non-null; each entry whose UE serial matches ueSn, ignoring case,
		// becomes the current UE entry and triggers a REFRESH_CURRENT_UE post.
		if (getActivity() != null) {
			addSub(RKServices.getUserService().getUEList(getActivity(), 0, 999, DataSource.SERVER)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<UeListResp>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							com.fennonor.car.component.ToastUtil.showInfoToast(getActivity(), UserProfileFragment.this.getString(R.string.net_exception), com.fennonor.car.component.ToastUtil.Position.TOP);
						}

						@Override
						public void onNext(UeListResp resp) {
							if (resp != null && resp.getState() == 0) {
								if (resp.getData5() != null) {
									List<UeInfo> list = resp.getData5();
									for (UeInfo ueInfo : list) {
										if (ueSn.equalsIgnoreCase(ueInfo.getUeSn())) {
											WisdomFennonorApplication.setCurrentUeInfo(getActivity(), ueInfo);
											dispatchEvent();
											initUeDetail();
										}
									}
								}
							}

						}
					}));
		}
	}

	/**
	 * Posts REFRESH_CURRENT_UE to the default bus; this fragment does not act on it, since
	 * onMessageEvent only handles REFRESH_USER_PROFILE.
	 */
	private void dispatchEvent() {

		EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only CAPTURE_ACTIVITY checks resultCode; the other cases act on any result, so for
		// example backing out of UserDetailActivity still reloads the profile.
		switch (requestCode) {
			case UE_LIST_REQUEST_CODE:
				initUeDetail();
				dispatchEvent();
				break;

			case UserDetailActivity.USER_DETAIL_REQUEST_CODE:
				getUserDetail();
				break;
			case UserLoginActivity.USER_LOGIN_REQUEST_C0DE:
				getUserDetail();
				dispatchEvent();
				// new Handler() takes the looper of the calling thread, which is the main thread
				// in onActivityResult, so initUeDetail runs 600 ms later on that thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initUeDetail();
					}
				}, 600);
				break;
			case ApplyForVipActivity.APPLYFOR_VIP_REQUEST_CODE:
				initUserRole();
				break;
			case CAPTURE_ACTIVITY:
				if (resultCode == Activity.RESULT_OK) {

					// Assumes a RESULT_OK result always carries extras.
					Bundle bundle = data.getExtras();
					UeInfo bindUeInfo = (UeInfo) bundle.getSerializable("BIND_UE_INFO");

					if (bindUeInfo != null) {
						WisdomFennonorApplication.setCurrentUeInfo(getActivity(), bindUeInfo);
						dispatchEvent();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								initUeDetail();
							}
						}, 600);
					} else {
						// Without a serialized entry, the fragment falls back to the serial number
						// and looks it up in the server list before setting the current entry.
						String bindUeSn = bundle.getString("BIND_UE_SN");
						if (!TextUtils.isEmpty(bindUeSn)) {
							loadListFromServer(bindUeSn);
						}
					}
				}
				break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static list lets the next instance fade its avatar in again.
		AnimateFirstDisplayListener.displayedImages.clear();

	}
}
