/*
 * Wires the address screens' dependencies with Dagger by assembling a provider chain when the
 * component is built: HTTP client, then Retrofit, then the address API, then the data source, then
 * the presenter. All three activity members injectors read from that one presenter provider, so
 * the inject methods differ only in which activity type they fill. A Builder must receive the API
 * module, the address module and the app component before build is called, otherwise build throws
 * IllegalStateException.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.data.api.AddressApi;
import com.baidu.merchant.sv.data.api.AddressApiFactory;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.api.OkHttpClientFactory;
import com.baidu.merchant.sv.data.api.RetrofitFactory;
import com.baidu.merchant.sv.ui.address.AddressDataSource;
import com.baidu.merchant.sv.ui.address.AddressEditActivity;
import com.baidu.merchant.sv.ui.address.AddressEditActivityMembersInjector;
import com.baidu.merchant.sv.ui.address.AddressListActivity;
import com.baidu.merchant.sv.ui.address.AddressListActivityMembersInjector;
import com.baidu.merchant.sv.ui.address.AddressUserApiImpl_Factory;
import com.baidu.merchant.sv.ui.address.AddressSelectActivity;
import com.baidu.merchant.sv.ui.address.AddressSelectActivityMembersInjector;
import com.baidu.merchant.sv.ui.app.AppComponent;

import okhttp3.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAddressComponent implements AddressComponent {
	private Provider<OkHttpClient> okHttpClientProvider;
	private Provider<Retrofit> retrofitProvider;
	private Provider<AddressApi> apiServiceProvider;
	private Provider<AddressDataSource> addressPresenterProvider;
	private Provider<AddressPresenter> addressViewProvider;
	private MembersInjector<AddressListActivity> addressListInjector;
	private MembersInjector<AddressEditActivity> addressEditInjector;
	private MembersInjector<AddressSelectActivity> addressSelectInjector;
	/**
	 * Only reached from Builder.build, which has already checked that every required module is
	 * set.
	 */
	private DaggerAddressComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}
	public static Builder builder() {
		return new Builder();
	}
	/**
	 * Order matters: each factory is given the provider assigned just before it, so moving a line
	 * above its dependency would pass a still-null field.
	 */
	private void initialize(final Builder builder) {
		this.okHttpClientProvider =
				OkHttpClientFactory.create(builder.apiModule);
		this.retrofitProvider =
				RetrofitFactory.create(builder.apiModule, this.okHttpClientProvider);
		this.apiServiceProvider =
				AddressApiFactory.create(builder.apiModule, this.retrofitProvider);
		// The data source gets a no-op members injector, so only its constructor dependency, the
		// address API provider, is supplied.
		this.addressPresenterProvider =
				AddressUserApiImpl_Factory.create(MembersInjectors.noOp(), this.apiServiceProvider);
		this.addressViewProvider =
				AddressModuleProvideFactory.create(builder.addressModule, this.addressPresenterProvider);
		// The list, edit and select injectors all take the same presenter provider.
		this.addressListInjector =
				AddressListActivityMembersInjector.create(addressViewProvider);
		this.addressEditInjector =
				AddressEditActivityMembersInjector.create(addressViewProvider);
		this.addressSelectInjector =
				AddressSelectActivityMembersInjector.create(addressViewProvider);
	}

	@Override
	public void injectEdit(AddressEditActivity target) {
		addressEditInjector.injectMembers(target);
	}

	@Override
	public void injectList(AddressListActivity target) {
		addressListInjector.injectMembers(target);
	}

	@Override
	public void injectSelect(AddressSelectActivity target) {
		addressSelectInjector.injectMembers(target);
	}

	/**
	 * Each fluent setter rejects null through Preconditions.checkNotNull and returns the builder
	 * for chaining.
	 */
	public static final class Builder {
		private ApiModule apiModule;
		private AddressModule addressModule;
		private AppComponent activityComponent;

		private Builder() {
		}

		/**
		 * Checks run in a fixed order, so with several modules missing the exception names the
		 * first one: API module, then address module, then app component.
		 */
		public AddressComponent build() {
			if (apiModule == null) {
				throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
			}
			if (addressModule == null) {
				throw new IllegalStateException(AddressModule.class.getCanonicalName() + " must be set");
			}
			if (activityComponent == null) {
				throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
			}
			return new DaggerAddressComponent(this);
		}

		public Builder apiModule(ApiModule apiModule) {
			this.apiModule = Preconditions.checkNotNull(apiModule);
			return this;
		}

		public Builder activityComponent(AppComponent activityComponent) {
			this.activityComponent = Preconditions.checkNotNull(activityComponent);
			return this;
		}

		public Builder addressModule(AddressModule addressModule) {
			this.addressModule = Preconditions.checkNotNull(addressModule);
			return this;
		}
	}
}
