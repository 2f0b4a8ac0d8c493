/*
 * Dagger component that wires the city list screen. initialize chains providers from the OkHttp
 * client through Retrofit and CityApi to CityListFetcher, then CityListPresenter and finally the
 * activity injector, each built from the one before it. Instances are made only through Builder,
 * whose build checks that both modules and the app component were set. inject then fills a
 * CityListActivity's presenter; with the fetcher and presenter factories shown here, every call
 * builds a new presenter with a new fetcher.
 */
package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.api.CityApi;
import com.baidu.merchant.sv.data.api.CityApiFactory;
import com.baidu.merchant.sv.data.api.OkHttpClientFactory;
import com.baidu.merchant.sv.data.api.RetrofitFactory;
import com.baidu.merchant.sv.ui.app.AppComponent;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerCityListComponent implements CityListComponent {
  private Provider<OkHttpClient> clientProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<CityApi> apiServiceProvider;
  private Provider<CityListFetcher> fetcherProvider;
  private Provider<CityListPresenter> presenterProvider;
  private MembersInjector<CityListActivity> injectorProvider;

  private DaggerCityListComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call takes the provider assigned on the line before it. The
   * modules read here are the ones build has already checked are non-null.
   */
  private void initialize(final Builder builder) {
    this.clientProvider = OkHttpClientFactory.create(builder.apiModule);
    this.retrofitProvider = RetrofitFactory.create(builder.apiModule, clientProvider);
    this.apiServiceProvider = CityApiFactory.create(builder.apiModule, retrofitProvider);
    this.fetcherProvider =
            CityListFetcherFactory.create(
                    (MembersInjector) MembersInjectors.<CityListFetcher>noOp(),
                    apiServiceProvider);
    this.presenterProvider =
            CityListPresenterFactory.create(
                    builder.cityListModule,
                    fetcherProvider);
    this.injectorProvider =
            CityListActivityInjector.create(
                    presenterProvider);
  }

  @Override
  public void inject(CityListActivity activity) {
    injectorProvider.injectMembers(activity);
  }

  public static final class Builder {
    private ApiModule apiModule;
    private CityListModule cityListModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Each missing dependency throws IllegalStateException naming its class. The checks run in the
     * order apiModule, cityListModule, appComponent.
     */
    public CityListComponent build() {
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      if (cityListModule == null) {
        throw new IllegalStateException(CityListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCityListComponent(this);
    }

    public Builder apiModule(ApiModule apiModule) {
      // The setters reject null immediately through checkNotNull, so build only has to catch
      // setters that were never called.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder cityListModule(CityListModule cityListModule) {
      this.cityListModule = Preconditions.checkNotNull(cityListModule);
      return this;
    }
  }
}
