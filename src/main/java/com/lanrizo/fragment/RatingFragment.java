/*
 * Shows and collects ratings for either a vendor or a product, chosen by the "from" argument.
 * Ratings are cached in AppDatabase, and every server load replaces the cached rows before running
 * LoadRatingsTask to rebuild RatingAdapter from the database. For a vendor with cached rows,
 * onCreateView shows the cache first and then refreshes from the server. The send button checks
 * the comment and stars and then opens a name dialog whose SubmitClickListener posts the rating.
 * Images picked through the media picker are held in selectedFiles and selectedUris until a
 * product rating is accepted and they are uploaded.
 */
package com.lanrizo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrizo.adapter.RatedImageAdapter;
import com.lanrizo.adapter.RatingImageAdapter;
import com.lanrizo.apimodel.ProductRatingModel;
import com.lanrizo.apimodel.Userdata;
import com.lanrizo.apimodel.VendorRatinglistResponseMOdel;
import com.lanrizo.app.R;
import com.lanrizo.callback.CodeListener;
import com.lanrizo.customize.DividerDecoration;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.network.ApiClient;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.StringUtils;
import com.rey.material.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public final class RatingFragment extends BaseFragment implements OnClickListener {
	/**
	 * Static, so it is shared by every instance and replaced by each newInstance call;
	 * loadVendorRatings reports the rounded vendor average to it.
	 */
	static CodeListener ratingListener;

    private RecyclerView ratingRecycler;
	private android.widget.TextView notFoundText;
	private RatingAdapter ratingAdapter;
	
	/**
	 * Filled by LoadRatingsTask from the local database and reassigned to a new list on each load,
	 * which is why the adapter is rebuilt each time.
	 */
	private ArrayList<VendorRatinglistResponseMOdel.Data> vendorRatings = new ArrayList<>();
	private ArrayList<ProductRatingModel.Data> productRatings = new ArrayList<>();
	
	private String[] sampleNames = { "Mira Dalton", "Owen Pratley", "Tomas Brenner", "Ivo Castell", "Nadia Forsythe",  "Petra Kinsley", "Hugo Marlowe" };
	private  String[] sampleRatings={"1","2","1","3","5","4","2"};
	private String[] sampleComments = { "Galaxy S6 very good phone", "Motog is also Good Phone", "Nexus is the Best phone " , 
			"Micromax is also not Good phone", "Lava is bad phone",  "Samsung is alos good phone", "one plus one is alos good phone"};

	/**
	 * Only "vendor" or "product" (any case) selects a mode; any other value leaves isVendor false
	 * and sets no header.
	 */
	String from = "";
	String vendorId = "";
	String productId = "";
	EditText commentEdit;
	RatingBar ratingBar;
	private TextView sendButton;
	/**
	 * Read from AppDatabase in onCreateView; SubmitClickListener quotes it into the where clause
	 * when it saves the reviewer's name.
	 */
	String userToken = "";
	private RecyclerView imageRecycler;
	private ImageView addImageButton;
	private android.widget.TextView addImagesLabel;
	/**
	 * Picks vendor or product for every load, bind and submit; it is true only when from is
	 * "vendor".
	 */
	boolean isVendor = false;
	private final int cameraRequestCode = 100;
	private final int galleryRequestCode = 101;
	/**
	 * Shared with ImageUploadCallback, which raises it on each successful upload and resets it to
	 * zero once it equals selectedFiles.size().
	 */
	int uploadedCount = 0;
	/**
	 * Files picked under request code 1005, kept in the same order as selectedUris, which the
	 * thumbnail adapter shows.
	 */
	ArrayList<File> selectedFiles=new ArrayList<>();
	ArrayList<Uri> selectedUris=new ArrayList<>();
	/**
	 * Set by launchImageSource when it creates a capture file.
	 */
	Uri photoUri;
	RatingImageAdapter selectedImageAdapter;
	private String photoPath="";
	private File photoFile;

    public RatingFragment() {}

	/**
	 * Keeps the listener in a static field rather than in the fragment's arguments.
	 */
	public static RatingFragment newInstance(CodeListener codeListene)
    {
		ratingListener=codeListene;
		return new RatingFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		rootView = inflater.inflate(R.layout.fragment_rating,container, false);	
		// The drawer stays locked on this screen; onHiddenChanged unlocks it when the fragment is
		// shown again.
		activity.setDrawerLocked(true);
		try {
    		// Without arguments, from stays empty and isVendor stays false, so the product path
    		// runs with an empty productId.
    		if(getArguments()!=null)
    		{
    			if(getArguments().containsKey("from"))
    			{
    				from = getArguments().getString("from");
    			}
    			if(from.equalsIgnoreCase("vendor"))
    			{
    				isVendor = true;
    				if(getArguments().containsKey("bundle_vendorid"))
        			{
    					vendorId = getArguments().getString("bundle_vendorid");
        			}
    			}
    			else if(from.equalsIgnoreCase("product"))
    			{
    				isVendor = false;
    				if(getArguments().containsKey("bundle_productid"))
        			{
    					productId = getArguments().getString("bundle_productid");
        			}
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The mode is checked again after the try, so the header is still set if reading the
		// arguments threw partway.
		if(from.equalsIgnoreCase("vendor"))
		{
			isVendor = true;
			activity.setHeaderState(true, View.GONE, View.VISIBLE ,"Vendor Ratings", View.GONE, View.VISIBLE, View.GONE);
		}
		else if(from.equalsIgnoreCase("product"))
		{
			isVendor = false;
			activity.setHeaderState(true, View.GONE, View.VISIBLE ,"Product Ratings", View.GONE, View.VISIBLE, View.GONE);
		}
		UiHelper.setStatusBarColor(getActivity());
		try {
			userToken = AppDatabase.getUserToken(getActivity());
		
			ratingRecycler=rootView.findViewById(R.id.recycle_rating);
			notFoundText=rootView.findViewById(R.id.tv_notfound);
			LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
			linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			linearlayoutManager.setReverseLayout(false);
			// Stacking from the end keeps the last rating in view when the list is longer than the
			// screen.
			linearlayoutManager.setStackFromEnd(true);
			ratingRecycler.scrollToPosition(vendorRatings.size()-1);
			ratingRecycler.setLayoutManager(linearlayoutManager);
			ratingRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
			ratingRecycler.addItemDecoration(new DividerDecoration(activity));

			sendButton = rootView.findViewById(R.id.btn_send);
			sendButton.setOnClickListener(this);
			
			commentEdit = rootView.findViewById(R.id.edit_rate_comment);
			ratingBar=rootView.findViewById(R.id.add_rating);
		
			try {
				if(isVendor)
				{
					HashMap<String, String> whereFields = new HashMap<String, String>();
					whereFields.put("vendorid", "'"+vendorId+"'");
					// Counts cached vendorrating rows for this vendor. Zero means nothing can be
					// shown locally, so it goes straight to the server with a progress indicator.
					int vendorrating = AppDatabase.countRows(getActivity(), "vendorrating", whereFields);
					
					if(vendorrating==0)
					{
						loadVendorRatings(true);
					}
					else
					{
						// With a cache, the cached rows show first, and refreshAfter true makes
						// the task fetch fresh data afterwards without a progress indicator.
						new LoadRatingsTask(true).execute();
					}
				}
				else
				{
					// Products always load from the server first; LoadRatingsTask runs only after
					// the reply.
					loadProductRatings(true);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
    	} catch (Exception e) {
			e.printStackTrace();
		}		
		return rootView;
	}

	/**
	 * Restores the status bar, drawer and header when the fragment becomes visible again; unlike
	 * onCreateView, it unlocks the drawer.
	 */
	@Override public void onHiddenChanged(boolean hidden)
    {
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			UiHelper.setStatusBarColor(getActivity());
			activity.setDrawerLocked(false);
			if(from.equalsIgnoreCase("vendor"))
			{
				activity.setHeaderState(true, View.GONE, View.VISIBLE ,"Vendor Ratings", View.GONE, View.VISIBLE, View.GONE);
			}
			else if(from.equalsIgnoreCase("product"))
			{
				activity.setHeaderState(true, View.GONE, View.VISIBLE ,"Product Ratings", View.GONE, View.VISIBLE, View.GONE);
			}
		}
	}
    
    /**
     * Reads cached ratings on a background thread and rebuilds the list on the UI thread. With
     * refreshAfter true it chains a silent server reload, which ends by running a task with
     * refreshAfter false, so the chain stops after one round.
     */
    final class LoadRatingsTask extends AsyncTask<Void, Void, Void>
    {
    	boolean refreshAfter = false;
    	protected void onPreExecute()
    	{
    		super.onPreExecute();
    		try {
				// Starting from empty lists means that if the database read throws, the adapter
				// shows no rows instead of rows from an earlier load.
				vendorRatings = new ArrayList<VendorRatinglistResponseMOdel.Data>();
				productRatings = new ArrayList<ProductRatingModel.Data>();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	LoadRatingsTask(boolean refresh)
    	{
    		refreshAfter = refresh;
    	}
    	
    	@Override protected Void doInBackground(Void... params)
        {
    		// Returns null; the result is left in the vendorRatings or productRatings field for
    		// onPostExecute.
    		return loadRatings();
        }
    	
    	protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try {
				if(isVendor)
				{
					// A new adapter is built every time because the list fields were replaced by
					// new objects.
					ratingAdapter=new RatingAdapter(getActivity(), vendorRatings);
		 			ratingRecycler.setAdapter(ratingAdapter);
		 			ratingAdapter.notifyDataSetChanged();
		 			ratingRecycler.scrollToPosition( vendorRatings.size()-1);
		 			UiHelper.toggleEmptyView(notFoundText, ratingRecycler, vendorRatings.size());
		 			if(refreshAfter)
					{
						loadVendorRatings(false);
					}
				}
				else
				{
					ratingAdapter=new RatingAdapter(productRatings);
		 			ratingRecycler.setAdapter(ratingAdapter);
		 			ratingAdapter.notifyDataSetChanged();
		 			ratingRecycler.scrollToPosition( productRatings.size()-1);
		 			UiHelper.toggleEmptyView(notFoundText, ratingRecycler, productRatings.size());
		 			if(refreshAfter)
					{
						loadProductRatings(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
         }
    	
    	private Void loadRatings()
        {
    		try {
				if(isVendor)
				{
					// Runs off the UI thread; the field assigned here is read in onPostExecute,
					// which the task framework runs after this method returns.
					vendorRatings = AppDatabase.getVendorRatings(getActivity(), vendorId);
				}
				else
				{
					productRatings = AppDatabase.getProductRatings(getActivity(), productId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
        }
    }

	/**
	 * Binds vendor or product ratings to row_rating views. Which kind is bound depends on the
	 * fragment's isVendor, not on the constructor used; product rows read the fragment's
	 * productRatings field directly.
	 */
	public final class RatingAdapter extends RecyclerView.Adapter
	{
        private Context context;
        private ArrayList<VendorRatinglistResponseMOdel.Data> vendorItems;
        private ArrayList<ProductRatingModel.Data> productItems;

        public RatingAdapter(Context context, ArrayList<VendorRatinglistResponseMOdel.Data> vendorItems){
            this.context = context;
            this.vendorItems = vendorItems;
        }
        
        public RatingAdapter(ArrayList<ProductRatingModel.Data> productItems){
            this.productItems = productItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rating,parent, false);
            return new RatingViewHolder(view);
        }

        public final class RatingViewHolder extends RecyclerView.ViewHolder
        {
        	android.widget.TextView commentText, nameText;
            android.widget.TextView ratingText;
            RatingBar ratingBar;
            RelativeLayout cardLayout;
            RecyclerView imageList;
            LinearLayout replyLayout;
            android.widget.TextView replyText,replyTitleText;

			public RatingViewHolder(View itemView)
            {
                super(itemView);
				try {
					imageList=itemView.findViewById(R.id.rvRatedImages);
					cardLayout = itemView.findViewById(R.id.cv_main);
					nameText = itemView.findViewById(R.id.txt_name);
					commentText = itemView.findViewById(R.id.txt_desc);
					ratingText = itemView.findViewById(R.id.txt_rating);
					ratingBar= itemView.findViewById(R.id.rating);
					replyText= itemView.findViewById(R.id.tvReplyReview);
					replyTitleText=itemView.findViewById(R.id.tvReplyTitle);
					replyLayout=itemView.findViewById(R.id.llReply);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position)
        {
			try {
				// Every holder comes from onCreateViewHolder, so the cast always holds.
				RatingViewHolder holder = (RatingViewHolder) itemHolder;
				if(isVendor)
				{
					VendorRatinglistResponseMOdel.Data data = vendorItems.get(position);
					holder.nameText.setText(UiHelper.capitalize(data.getCustomer_name()));
					holder.commentText.setText(data.getComment());
					// Only the whole values "1" to "5" get a label such as "3.0/5.0"; any other
					// value leaves the label text unchanged.
					if(data.getRating().equalsIgnoreCase("1"))
					{
						holder.ratingText.setText("1.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("2"))
					{
						holder.ratingText.setText("2.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("3"))
					{
						holder.ratingText.setText("3.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("4"))
					{
						holder.ratingText.setText("4.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("5"))
					{
						holder.ratingText.setText("5.0/5.0");
					}

					// An empty rating skips the bar; a non-numeric value makes Float.valueOf
					// throw, and the catch below ends binding for that row.
					if(!data.getRating().equalsIgnoreCase(""))
					{
						holder.ratingBar.setRating(Float.valueOf(data.getRating()));
					}
				}
				else
				{
					ProductRatingModel.Data data = productRatings.get(position);
					holder.nameText.setText(UiHelper.capitalize(data.getCustomer_name()));
					holder.commentText.setText(data.getComment());
					if(data.getRating().equalsIgnoreCase("1"))
					{
						holder.ratingText.setText("1.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("2"))
					{
						holder.ratingText.setText("2.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("3"))
					{
						holder.ratingText.setText("3.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("4"))
					{
						holder.ratingText.setText("4.0/5.0");
					}
					else if(data.getRating().equalsIgnoreCase("5"))
					{
						holder.ratingText.setText("5.0/5.0");
					}

					if(!data.getRating().equalsIgnoreCase(""))
					{
						holder.ratingBar.setRating(Float.valueOf(data.getRating()));
					}

					// The reply section shows only when reply text exists.
					if(data.getReviews_reply().isEmpty()){
					    holder.replyLayout.setVisibility(View.GONE);
					}else {
                        holder.replyTitleText.setText(data.getReply_title());
                        holder.replyText.setText(data.getReviews_reply());
                        holder.replyLayout.setVisibility(View.VISIBLE);
                    }

					// Every bind sets a fresh horizontal layout manager on the row's image list.
					holder.imageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
					if(!data.getsReviewImages().isEmpty()){
					    // Review images come as one comma-separated string, so "a.jpg,b.jpg"
					    // becomes two entries for RatedImageAdapter.
					    String images[]=data.getsReviewImages().split(",");
					    holder.imageList.setVisibility(View.VISIBLE);
						RatedImageAdapter imageAdapter=new RatedImageAdapter(activity,images);
						holder.imageList.setAdapter(imageAdapter);
                    }else {
					    holder.imageList.setVisibility(View.GONE);
                    }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        @Override
        public int getItemCount()
        {
			// The count follows isVendor; product rows are counted from productRatings, the same
			// list that onBindViewHolder reads.
			if(isVendor)
			{
				return vendorItems.size();
			}
			return productRatings.size();
        }
    }
	
	/**
	 * Fetches the vendor's ratings. On status "1" it replaces this vendor's cached rows, stores
	 * the average on the vendor row and reports it to ratingListener; any other status clears the
	 * vendorrating table. Either way it then reruns LoadRatingsTask without refresh to redisplay
	 * the cache. The refresh flag only controls the progress indicator, and with no network
	 * nothing happens.
	 */
	void loadVendorRatings(final boolean refresh)
	{
		try {
			if(NetworkUtil.isNetworkAvailable())
	        {
		        if(refresh)
		        {
		        	UiHelper.showProgress();
		        }

		    	ApiClient.getInstance(activity).createApiService().getVendorRatings("vendor_ratinglist", vendorId).enqueue(new retrofit2.Callback<VendorRatinglistResponseMOdel>() 
				{
					 @Override public void onResponse(retrofit2.Call<VendorRatinglistResponseMOdel> call, retrofit2.Response<VendorRatinglistResponseMOdel> response)
					 {
						 try {
							UiHelper.hideProgress();
							 if(response.isSuccessful())
							 {
								 VendorRatinglistResponseMOdel model = response.body();		
			
								 if(model.getStatus().equalsIgnoreCase("1"))
								 {
									 // Deleting before inserting stops the cache from holding two
									 // copies of ratings the server returns again.
									 AppDatabase.deleteVendorRatings(getActivity(), vendorId);
									 
									 VendorRatinglistResponseMOdel.Data[] data = model.getData();
									 
									 ArrayList<Hashtable<String, String>> contentValues = new ArrayList<Hashtable<String,String>>();
									 
									 for (int i = 0; i < data.length; i++) 
									 {
										 Hashtable<String, String> hashtable = new Hashtable<String, String>();
										 hashtable.put("vendor_rating_id",data[i].getId() );
										 hashtable.put("comment", data[i].getComment());
										 hashtable.put("rating", data[i].getRating());
										 hashtable.put("vendorid", data[i].getVendorid());
										 hashtable.put("customer_name",data[i].getCustomer_name() );
										 
										 contentValues.add(hashtable);
									 }
									 
									 // The insert is skipped for an empty list, so zero ratings
									 // leave this vendor with no cached rows.
									 if(contentValues.size()>0)
										 AppDatabase.insertRows(getActivity(), contentValues, "vendorrating");
									 
									 Hashtable<String, String> data_Content = new Hashtable<String, String>();
									 data_Content.put("rating", model.getVendor_average());
									 
									 HashMap<String, String> whereFields = new HashMap<String, String>();
									 whereFields.put("vendorid", vendorId);		 
									 AppDatabase.updateRow(getActivity(), "vendor", data_Content ,whereFields);
									 // The average may be fractional, such as "4.5", and is
									 // rounded to the nearest whole number for the listener.
									 ratingListener.onCode(Math.round(Float.parseFloat(model.getVendor_average())));
								 }
								 else
								 {
									 // deleteFromTable gets only the table name, not this vendor's
									 // id.
									 AppDatabase.deleteFromTable("vendorrating");
								 }
								 // Runs after the cache update so the list mirrors the database,
								 // with refreshAfter false so no further network call follows.
								 new LoadRatingsTask(false).execute();
							 }
							 else
							 {
								 UiHelper.showResponseError(response.errorBody());
							 }		 
						 } catch (Exception e) {
							 e.printStackTrace();
						}
					 }
					 
					@Override public void onFailure(retrofit2.Call<VendorRatinglistResponseMOdel> call, Throwable e) 
					{
						UiHelper.hideProgress();
						if(!call.isCanceled())
						{
							UiHelper.showThrowableError(e);
						}
					}
				});
	        } 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Follows the same flow as loadVendorRatings for products. It also flattens each rating's
	 * reply and image list into row values, and it sends the average from the database as a
	 * broadcast instead of calling ratingListener.
	 */
	void loadProductRatings(final boolean refresh)
	{
		try {
			if(NetworkUtil.isNetworkAvailable())
	        {
		        if(refresh)
		        {
		        	UiHelper.showProgress();
		        }

		    	ApiClient.getInstance(activity).createApiService().getProductRating("product_ratinglist", productId).enqueue(new retrofit2.Callback<ProductRatingModel>()
				{
					 @Override public void onResponse(retrofit2.Call<ProductRatingModel> call, retrofit2.Response<ProductRatingModel> response) 
					 {
						 try {
							UiHelper.hideProgress();
							 if(response.isSuccessful())
							 {
								 ProductRatingModel model = response.body();
			
								 if(model.getStatus().equalsIgnoreCase("1"))
								 {
									 AppDatabase.deleteProductRatings(getActivity(), productId);
									 
									 ProductRatingModel.Data[] data = model.getData();							 
									 ArrayList<Hashtable<String, String>> contentValues = new ArrayList<Hashtable<String,String>>();
									 
									 for (int i = 0; i < data.length; i++) 
									 {
										 Hashtable<String, String> hashtable = new Hashtable<String, String>();
										 hashtable.put("product_rating_id",data[i].getId() );
										 hashtable.put("product_rating", data[i].getRating());
										 hashtable.put("customer_name", data[i].getCustomer_name());
										 hashtable.put("product_id", data[i].getProductid());
										 hashtable.put("product_comment", data[i].getComment());
										 // A null reply title is stored as an empty string.
										 if(data[i].getReply_title()==null){
                                             hashtable.put("reply_title", "");
                                         }else {
                                             hashtable.put("reply_title", data[i].getReply_title());
                                         }
										 hashtable.put("reply_answer", data[i].getReviews_reply());
                                         StringBuilder reviewImages=new StringBuilder();
                                         // Joins image names with commas and no trailing comma:
                                         // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", and an empty
                                         // array becomes "".
                                         for(int j=0;j<data[i].getReview_images().length;j++){
                                             reviewImages.append(data[i].getReview_images()[j]);
                                             if(j<data[i].getReview_images().length-1){
                                                 reviewImages.append(",");
                                             }
                                         }
                                         hashtable.put("review_images",reviewImages.toString() );
										 
										 contentValues.add(hashtable);
									 }
									 
									 Hashtable<String, String> data_Content = new Hashtable<String, String>();
									 data_Content.put("product_rating", model.getProduct_average());
									 
									 HashMap<String, String> whereFields = new HashMap<String, String>();
									 whereFields.put("product_id", productId);
									 
									 AppDatabase.updateRow(getActivity(), "product", data_Content ,whereFields);
									 
									 // Inserted only when the server returned at least one rating.
									 if(contentValues.size()>0)
										 AppDatabase.insertRows(getActivity(), contentValues, "product_rating");
									 
									 // The average is read from the database after the update and
									 // insert, then sent as a local broadcast with action
									 // productrating for any receiver registered for it.
									 Intent intent = new Intent("productrating");
									 intent.putExtra("updated_rating", AppDatabase.getAverageRating(activity, productId));
									 androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
								 }
								 else
								 {
									 // deleteFromTable gets only the table name, not this
									 // product's id.
									 AppDatabase.deleteFromTable("product_rating");
								 }
								 new LoadRatingsTask(false).execute();
							 }
							 else
							 {
								 UiHelper.showResponseError(response.errorBody());
							 }		 
						 } catch (Exception e) {
							 e.printStackTrace();
						}
					 }
					
					@Override 
					public void onFailure(retrofit2.Call<ProductRatingModel> call, Throwable e) 
					{
						UiHelper.hideProgress();
						if(!call.isCanceled())
						{
							UiHelper.showThrowableError(e);
						}
					}
				});
	        } 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires comment text and a non-zero star rating before it opens the name dialog; each
	 * failed check shows a crouton and stops.
	 */
	@Override public void onClick(final View view)
	{
        try {
			if (view.getId() == R.id.btn_send)
			{
				try
				{
					if(!StringUtils.hasText(commentEdit.getText().toString()))
					{
						UiHelper.showCrouton((CharSequence) "Please write comment for rating.");
					}
					else if(ratingBar.getRating()==0)
					{
						UiHelper.showCrouton((CharSequence) "Please provide rating");
					}
					else
					{
						/* ask for the reviewer's name before posting the rating */
						final Dialog dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog.setContentView(R.layout.custom_alert_conform);

						final EditText input = dialog.findViewById(R.id.tv_message_details);
						
						LinearLayout linCancle = dialog.findViewById(R.id.linear_cancle);
						linCancle.setOnClickListener(new CancelClickListener(this, dialog));
						
						LinearLayout linOk = dialog.findViewById(R.id.linear_ok);
						// The submit listener gets the dialog's EditText so it can send the
						// entered name and the callbacks can clear it later.
						linOk.setOnClickListener(new SubmitClickListener(this, input, dialog));
						if(!(userToken.equalsIgnoreCase("")))
						{
							ArrayList<Userdata> userArray = AppDatabase.getUserByToken(getActivity(), userToken);
							for (int i = 0; i < userArray.size(); i++)
							{
								String name = userArray.get(i).getUsername();
							}
						}
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the picker button and the thumbnail strip. selectedImageAdapter is bound to
	 * selectedUris, so changes to that list show only after notifyDataSetChanged.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addImageButton=rootView.findViewById(R.id.ivAddImage);
		addImageButton.setOnClickListener(new AddImageClickListener(RatingFragment.this));
		imageRecycler=rootView.findViewById(R.id.rvImage);
		imageRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		selectedImageAdapter=new RatingImageAdapter(activity,selectedUris);
		imageRecycler.setAdapter(selectedImageAdapter);
		addImagesLabel=rootView.findViewById(R.id.tvLblAddImages);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK) {
			if(data!=null){
				if(requestCode==1005){
					// The picker returns its selection under selected_media; both lists are
					// cleared first, so a new pick replaces the previous one instead of adding to
					// it.
					ArrayList<com.lassi.data.media.MiMedia> imagesList=(ArrayList<com.lassi.data.media.MiMedia>) data.getSerializableExtra("selected_media");
					selectedFiles.clear();
					selectedUris.clear();
					// Files and URIs are added in the same order, so index i in each list refers
					// to the same image.
					for(int i=0;i<imagesList.size();i++){
						selectedFiles.add(new File(imagesList.get(i).getPath()));
						selectedUris.add(Uri.fromFile(new File(imagesList.get(i).getPath())));
					}
					selectedImageAdapter.notifyDataSetChanged();
					// An empty result shows the add-images label instead of the thumbnail strip.
					if(selectedUris.isEmpty()){
					    imageRecycler.setVisibility(View.GONE);
					    addImagesLabel.setVisibility(View.VISIBLE);
                    }else {
                        imageRecycler.setVisibility(View.VISIBLE);
                        addImagesLabel.setVisibility(View.GONE);
                    }
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a camera intent for any code other than galleryRequestCode and a pick intent for that
	 * code. It then creates a temp JPEG in the app's external pictures directory and passes its
	 * FileProvider URI as the output target. The source value is also used as the request code.
	 */
	private void launchImageSource(int source){
        Intent takePictureIntent;
        if(source!=galleryRequestCode){
            takePictureIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }else{
            takePictureIntent=new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        }

		// Skipped when no app can handle the intent.
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			// Create the File where the photo should go
			try {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				String imageFileName = "JPEG_" + timeStamp + "_";
				File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
				// createTempFile inserts a unique part between the prefix and ".jpg", so two files
				// made in the same second still get different names.
				File image = File.createTempFile(
						imageFileName,  /* prefix */
						".jpg",         /* suffix */
						storageDir      /* directory */
				);

				photoPath = image.getAbsolutePath();
				photoFile = image;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// The app is launched only when a file exists to receive the output.
			if (photoFile != null) {
				// getUriForFile throws unless a provider with this package-plus-".fileprovider"
				// authority is declared.
				photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(takePictureIntent, source);
			}
		}
    }

	/**
	 * Launches the gallery for 1001 and the camera for 1002 once the permission prompt returns;
	 * other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1001: {
				launchImageSource(galleryRequestCode);
				break;
			}
			case 1002: {
				launchImageSource(cameraRequestCode);
				break;
			}
		}
	}
}
