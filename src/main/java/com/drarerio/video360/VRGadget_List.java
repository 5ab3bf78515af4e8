/*
 * Shows either the shop's products or the user's orders, chosen by the intent extras, loads them
 * from the web service through Retrofit and caches the first items in StorageUtils. On open, a
 * cached list appears at once and is refreshed without a dialog. With no cache, a progress dialog
 * covers the first request, and a failed request falls back to the cache. Product paging runs from
 * onScroll: reaching the footer asks for a range 20 items longer, and loadingMore stops requests
 * from overlapping, while orders arrive in one request. The adapter shares the activity's list
 * object, so a refresh either changes that list and notifies the adapter, or builds a new adapter.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VRGadget_List extends MyActivity implements
		AbsListView.OnScrollListener {
	ListView lv;
	/**
	 * True while a product request is in flight, so onScroll starts no further page until a
	 * callback resets it. Order requests never set it.
	 */
	boolean loadingMore = false;
	/**
	 * Footer row shown while more products may follow; onScroll removes it once startForCondition
	 * reaches total_count.
	 */
	View loadMoreView;
	/**
	 * start is never changed here, so every product request asks for items 0 to end, and end grows
	 * by 20 after each non-empty response. total_count is the server's count of matching products
	 * and stays 0 until a product response arrives.
	 */
	int start = 0, end = 20, total_count = 0;
	/**
	 * Items requested so far, counted in steps of 20 and compared with total_count to decide
	 * whether another page exists. Example: with total_count 45 the requests cover 0-20, 0-40 and
	 * 0-60, after which this is 60 and the next bottom scroll removes the footer.
	 */
	int startForCondition = 0;
	TextView title_sample;
	/**
	 * Rows behind the adapter. Success handlers clear and refill this same object, so code that
	 * reassigns it must also set a new adapter or the screen keeps showing the old rows.
	 */
	ArrayList<VRHeadset_Model> list;
	VideosAdapter adapter;
	EditText edittext_search;
	SpotsDialog dialog;
	/**
	 * Preferences file holding the googleID sent with order requests and cleared when the session
	 * expires.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Passed on to VRHeadsetDetail with each tapped item.
	 */
	String screentype;
	StorageUtils storage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vrgadget__list);
		list = new ArrayList<VRHeadset_Model>();
		Bundle b = getIntent().getExtras();
		sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);

		edittext_search = (EditText) findViewById(R.id.search);
		title_sample = (TextView) findViewById(R.id.title_sample);
		storage = StorageUtils.makeInstance(getApplicationContext());
		lv = (ListView) findViewById(R.id.listView);
		LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreView = localLayoutInflater.inflate(
				R.layout.loadmore, null, false);
		lv.setOnScrollListener(this);
		// Added before any adapter is set, which older Android versions require for footers; the
		// null data and false flag make the row unselectable.
		lv.addFooterView(loadMoreView, null, false);

		if (b != null) {
			screentype = b.getString("screentype");
			// Any screentype other than products opens the orders view.
			if (b.getString("screentype").equals("products")) {
				// The vr and cams choices only set the title and make no request, and with
				// total_count at 0 the first bottom scroll just removes the footer.
				if (b.getString("sellingWhat").equalsIgnoreCase("vr")) {
					title_sample.setText("VR Headsets");
				} else if (b.getString("sellingWhat").equalsIgnoreCase("cams")) {
					title_sample.setText("360 Cams");
				} else {
					title_sample.setText("VR Shop");

					list.clear();
					// A cached list is shown straight away and refreshed silently, while with no
					// cache the fetch shows a dialog. The refresh is unsearched, so its first
					// items replace the cache.
					list = storage.getProductsList();
					if (list != null) {
						adapter = new VideosAdapter(list);
						lv.setAdapter(adapter);

						hitGetProducts_Webservice_FIRST("all", false, false);
					} else {
						list = new ArrayList<VRHeadset_Model>();
						hitGetProducts_Webservice_FIRST("all", true, false);
					}

				}

			} else {
				title_sample.setText("My Orders");

				// Orders take the same cache-then-refresh path. hitGetOrders leaves total_count
				// and startForCondition at 0, so onScroll removes the footer instead of paging.
				list.clear();
				list = storage.getMyOrdersList();
				if (list != null) {
					adapter = new VideosAdapter(list);
					lv.setAdapter(adapter);

					hitGetOrders(false);
				} else {
					list = new ArrayList<VRHeadset_Model>();
					hitGetOrders(true);
				}

			}
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Positions map straight onto list because the only extra row, the footer, sits
				// after the last item and is added as not selectable, so a tap on it lands nowhere.
				VRHeadset_Model v = list.get(position);
				Intent intent = new Intent(VRGadget_List.this,
						VRHeadsetDetail.class);
				intent.putExtra("p_id", v.getP_id());
				intent.putExtra("name", v.getVr_name());
				intent.putExtra("desc", v.getVr_desc());
				intent.putExtra("price", v.getVr_price());
				intent.putExtra("pic1", v.getImage1());
				intent.putExtra("pic2", v.getImage2());
				intent.putExtra("screentype", screentype);
				startActivity(intent);
			}
		});

		edittext_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean handled = false;
						// Only the keyboard's search action is consumed; other actions return
						// false so the default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							doSearch();
							handled = true;
						}
						return handled;
					}
				});

	}

	public void vrSearch(View v) {
		doSearch();
	}

	void doSearch() {
		// Resets the range to the first 20 and the paging state so a new query doesn't carry over
		// pages loaded for the previous one.
		end = 20;
		startForCondition = 0;
		total_count = 0;
		hideSoftKeyboard();

		// The old adapter keeps its rows on screen until the response sets an adapter for this new
		// list, and passing searched as true keeps these results out of the product cache.
		list = new ArrayList<VRHeadset_Model>();
		hitGetProducts_Webservice_FIRST("all", true, true);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onTaskComplete(String result, String key) {

	}

	private ArrayList<VRHeadset_Model> generateVRList() {
		ArrayList<VRHeadset_Model> list = new ArrayList<VRHeadset_Model>();
		return list;
	}

	public void hideSoftKeyboard() {
		// The window token comes from the focused view, so nothing is done when no view has focus.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer, so equality means the footer is on screen. Example:
		// 20 products plus the footer give 21, and with rows 12 to 20 visible, 12 + 9 = 21.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((lastInScreen == totalItemCount) && !(loadingMore)) {
			// More exists while fewer items have been requested than the server counted; otherwise
			// the footer is removed, and nothing in this class adds it back.
			if (startForCondition < total_count) {

				hitGetProducts_Webservice_LOADMORE("all");

			} else {
				lv.removeFooterView(loadMoreView);
			}
		}
	}

	public void hitGetProducts_Webservice_FIRST(String productType,
												boolean showDialog, boolean searched) {

		// Set before the request so onScroll, which can fire as soon as the ListView lays out,
		// does not start a load-more alongside this first page.
		loadingMore = true;

		// A fresh dialog is made on each call so the callbacks test and dismiss the current one;
		// it is shown only when showDialog is true.
		dialog = new SpotsDialog(VRGadget_List.this, R.style.Custom);
		dialog.setCanceledOnTouchOutside(false);
		if (showDialog) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(StringUTIL.Webservice_BASEURL).build();
		gitapi git = restAdapter.create(gitapi.class);
		// The current search text goes with every product request, so paging continues the
		// filtered result. Retrofit 1 delivers these callbacks on the main thread, which lets them
		// update the views directly.
		git.products("all", edittext_search.getText().toString(),
				String.valueOf(start), String.valueOf(end),
				new Callback<GetProducts_retro_model>() {
					@Override
					public void success(
							GetProducts_retro_model getProduct_model,
							Response response) {

						Log.e("URL", response.getUrl());

						if (dialog != null && (dialog.isShowing())) {
							dialog.dismiss();
						}
						// Clears the list the current adapter shows, which may be the cached one.
						// The adapter built below replaces it either way, so an empty response
						// leaves an empty list plus a toast.
						list.clear();

						loadingMore = false;

						if (getProduct_model.getProducts().size() > 0) {

							ArrayList<VRHeadset_Model> listtoSave = new ArrayList<>();

							// Advances the paging state once per non-empty page. From start 0 and
							// end 20, the next request asks for 0 to 40 and startForCondition
							// becomes 20.
							startForCondition += 20;
							end += 20;

							total_count = Integer.parseInt(getProduct_model
									.getCount());

							for (int i = 0; i < getProduct_model.getProducts()
									.size(); i++) {
								list.add(new VRHeadset_Model(
										getProduct_model.getProducts().get(i)
												.getPId(), getProduct_model
										.getProducts().get(i).getPTitle(),
										getProduct_model.getProducts().get(i)
												.getPDesc(), getProduct_model
										.getProducts().get(i).getCost(),
										getProduct_model.getProducts().get(i)
												.getImages().get(0),
										getProduct_model.getProducts().get(i)
												.getImages().get(1),
										getProduct_model.getProducts().get(i)
												.getType(), getProduct_model
										.getProducts().get(i)
										.getIs_sponsored()));

								// only the first 20 items are cached
								if (i < StorageUtils.SavedArraylistSize) {
									listtoSave
											.add(new VRHeadset_Model(
													getProduct_model
															.getProducts()
															.get(i).getPId(),
													getProduct_model
															.getProducts()
															.get(i).getPTitle(),
													getProduct_model
															.getProducts()
															.get(i).getPDesc(),
													getProduct_model
															.getProducts()
															.get(i).getCost(),
													getProduct_model
															.getProducts()
															.get(i).getImages()
															.get(0),
													getProduct_model
															.getProducts()
															.get(i).getImages()
															.get(1),
													getProduct_model
															.getProducts()
															.get(i).getType(),
													getProduct_model
															.getProducts()
															.get(i)
															.getIs_sponsored()));
								}
							}

							// Search results never overwrite the cache, so the next launch still
							// shows the unfiltered list first.
							if (!searched) {
								storage.saveProductsList(listtoSave);
							}

						} else {
							toast(StringUTIL.NOPRODUCTFOUND);
						}
						// A new adapter is set even for an empty response, replacing whatever was
						// shown.
						adapter = new VideosAdapter(list);
						lv.setAdapter(adapter);

					}

					@Override
					public void failure(RetrofitError error) {

						if (dialog != null && (dialog.isShowing())) {
							dialog.dismiss();
						}

						loadingMore = false;

						toast(StringUTIL.ERRORINCONNECTION);

						// Falls back to the cached products, or to the now empty list when there
						// is none, and leaves the paging counters as they were.
						list.clear();
						if (storage.getProductsList() != null) {
							list = storage.getProductsList();
						}

						if (list != null) {
							try {
								adapter = new VideosAdapter(list);
								lv.setAdapter(adapter);
							} catch (Exception v) {

							}
						}

					}
				});

	}

	public void hitGetProducts_Webservice_LOADMORE(String productType) {

		// Blocks further onScroll loads until this request returns; both callbacks clear it so the
		// next bottom scroll can retry.
		loadingMore = true;

		dialog = new SpotsDialog(VRGadget_List.this, R.style.Custom);
		dialog.setCanceledOnTouchOutside(false);

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(StringUTIL.Webservice_BASEURL).build();
		gitapi git = restAdapter.create(gitapi.class);
		git.products("all", edittext_search.getText().toString(),
				String.valueOf(start), String.valueOf(end),
				new Callback<GetProducts_retro_model>() {
					@Override
					public void success(
							GetProducts_retro_model getProduct_model,
							Response response) {

						loadingMore = false;

						Log.e("URL", response.getUrl());

						if (dialog != null && (dialog.isShowing())) {
							dialog.dismiss();
						}
						if (getProduct_model.getProducts().size() > 0) {

							// The response holds the whole range from start to end, so the list
							// is refilled rather than appended to. An empty one leaves it as shown.
							list.clear();
							startForCondition += 20;
							end += 20;

							total_count = Integer.parseInt(getProduct_model
									.getCount());

							for (int i = 0; i < getProduct_model.getProducts()
									.size(); i++) {
								list.add(new VRHeadset_Model(
										getProduct_model.getProducts().get(i)
												.getPId(), getProduct_model
										.getProducts().get(i).getPTitle(),
										getProduct_model.getProducts().get(i)
												.getPDesc(), getProduct_model
										.getProducts().get(i).getCost(),
										getProduct_model.getProducts().get(i)
												.getImages().get(0),
										getProduct_model.getProducts().get(i)
												.getImages().get(1),
										getProduct_model.getProducts().get(i)
												.getType(), getProduct_model
										.getProducts().get(i)
										.getIs_sponsored()));

							}

							// Works because the adapter holds the same list object that was just
							// refilled.
							adapter.notifyDataSetChanged();

						} else {
							toast("No product found");

						}
					}

					@Override
					public void failure(RetrofitError error) {

						if (dialog != null && (dialog.isShowing())) {
							dialog.dismiss();
						}

						// The counters are untouched on failure, so the same range is requested
						// again on the next bottom scroll.
						loadingMore = false;

						toast("Error in connection");

					}
				});

	}

	public void hitGetOrders(boolean showDialog) {

		// Both ids go with the request: user_id from the stored values and googleID from OPEN_VIA,
		// where a missing googleID gives an empty string.
		String user_id = getString("user_id");
		dialog = new SpotsDialog(VRGadget_List.this, R.style.Custom);
		dialog.setCanceledOnTouchOutside(false);
		if (showDialog) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}

		String googleid = sharedPreferences.getString("googleID", "");

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(StringUTIL.Webservice_BASEURL).build();
		gitapi git = restAdapter.create(gitapi.class);
		git.getorders(googleid, user_id,
				new Callback<GetProducts_retro_model>() {
					@Override
					public void success(
							GetProducts_retro_model getProduct_model,
							Response response) {

						Log.e("URL", response.getUrl());
						dialog.dismiss();

						list.clear();

						// status true carries the orders. Otherwise a session_status of false
						// means the login is no longer valid, and any other response is treated as
						// no orders.
						if (getProduct_model.getStatus().equals("true")) {

							if (getProduct_model.getProducts().size() > 0) {

								ArrayList<VRHeadset_Model> listtoSave = new ArrayList<>();

								for (int i = 0; i < getProduct_model
										.getProducts().size(); i++) {
									list.add(new VRHeadset_Model(
											getProduct_model.getProducts()
													.get(i).getPId(),
											getProduct_model.getProducts()
													.get(i).getPTitle(),
											getProduct_model.getProducts()
													.get(i).getPDesc(),
											getProduct_model.getProducts()
													.get(i).getCost(),
											getProduct_model.getProducts()
													.get(i).getImages().get(0),
											getProduct_model.getProducts()
													.get(i).getImages().get(1),
											getProduct_model.getProducts()
													.get(i).getType(),
											getProduct_model.getProducts()
													.get(i).getIs_sponsored()));

									// only the first 20 items are cached
									if (i < StorageUtils.SavedArraylistSize) {
										listtoSave
												.add(new VRHeadset_Model(
														getProduct_model
																.getProducts()
																.get(i)
																.getPId(),
														getProduct_model
																.getProducts()
																.get(i)
																.getPTitle(),
														getProduct_model
																.getProducts()
																.get(i)
																.getPDesc(),
														getProduct_model
																.getProducts()
																.get(i)
																.getCost(),
														getProduct_model
																.getProducts()
																.get(i)
																.getImages()
																.get(0),
														getProduct_model
																.getProducts()
																.get(i)
																.getImages()
																.get(1),
														getProduct_model
																.getProducts()
																.get(i)
																.getType(),
														getProduct_model
																.getProducts()
																.get(i)
																.getIs_sponsored()));
									}

								}

								// Orders are cached on every non-empty response, as there is no
								// search case to exclude.
								storage.saveMyOrdersList(listtoSave);

								if (!showDialog) {
									adapter = new VideosAdapter(list);
									lv.setAdapter(adapter);
								} else {
									adapter = new VideosAdapter(list);
									lv.setAdapter(adapter);
								}

							} else {
								toast(StringUTIL.NOORDERPLACED);

							}

						} else if ("false".equals(getProduct_model.getSession_status())) {
							// session expired: clear the stored login and go back to the start screen
							sharedPreferences.edit().putString("googleID", "")
									.apply();
							writeString("user_id", "");
							writeString("is_admin", "");

							Toast.makeText(getApplicationContext(),
									StringUTIL.SESSIONEXPIRE,
									Toast.LENGTH_SHORT).show();

							Intent i = new Intent(getApplicationContext(),
									MainActivity.class);
							// CLEAR_TASK with NEW_TASK empties the task before MainActivity
							// starts, so back cannot return to screens that need the login.
							// NEW_TASK is also needed when starting from the application context.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							finish();

						} else {
							// Empties both the shown list and the order cache, so the next launch
							// does not show old orders. The notify reaches the screen only when
							// the adapter wraps this list object, as it does after a cached list
							// was shown.
							list.clear();
							storage.saveMyOrdersList(list);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {

						// Shows the cached orders if there are any, as the product path does.
						dialog.dismiss();

						toast(StringUTIL.ERRORINCONNECTION);

						list.clear();
						if (storage.getMyOrdersList() != null) {
							list = storage.getMyOrdersList();
						}

						if (list != null) {
							try {
								adapter = new VideosAdapter(list);
								lv.setAdapter(adapter);
							} catch (Exception v) {

							}
						}

					}
				});

	}

	private class VideosAdapter extends BaseAdapter {

		ArrayList<VRHeadset_Model> list = new ArrayList<VRHeadset_Model>();
		private ArrayList<VRHeadset_Model> arraylist;

		public VideosAdapter(ArrayList<VRHeadset_Model> list) {
			// Keeps the caller's list object rather than a copy, which is what lets
			// notifyDataSetChanged show a refill of the activity's list.
			this.list = list;
			arraylist = new ArrayList<VRHeadset_Model>();
			arraylist.addAll(list);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are inflated only when the ListView offers no recycled view, and the holder
			// kept in the tag saves repeating findViewById.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.row_vr, viewGroup,
						false);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.type = (TextView) view.findViewById(R.id.type);
				holder.thumb = (ImageView) view.findViewById(R.id.image);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.desc = (TextView) view.findViewById(R.id.desc);
				holder.sponsored = (TextView) view.findViewById(R.id.sponsored);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.name.setText(list.get(position).getVr_name());
			holder.type.setText(list.get(position).getType().toUpperCase());
			holder.price.setText("$" + list.get(position).getVr_price());

			// The label is cleared in the other case because a recycled row would otherwise keep
			// Sponsored from the item it showed before.
			if (list.get(position).getIs_sponsored().equals("1")) {
				holder.sponsored.setText("Sponsored");
			} else {
				holder.sponsored.setText("");
			}

			// Picasso ties the request to the ImageView, so a recycled row drops its earlier image
			// load; the placeholder shows while loading and on error.
			Picasso.with(getApplicationContext())
					.load(list.get(position).getImage1())
					.error(R.drawable.placeholder_products)
					.placeholder(R.drawable.placeholder_products)
					.into(holder.thumb);

			holder.desc.setText(list.get(position).getVr_desc());

			return view;
		}

		class ViewHolder {
			TextView name, type, price, desc, sponsored;
			ImageView thumb, download, option;
		}

	}
}
