/*
 * Declares the Dagger component tree that Hilt's runtime looks up for this app. SingletonC is the
 * root; ServiceC and ActivityRetainedC sit under it, ActivityC and ViewModelC under
 * ActivityRetainedC, FragmentC and ViewC under ActivityC, and ViewWithFragmentC under FragmentC.
 * Each parent installs a small builder module that makes its child's Builder available as Hilt's
 * builder type. Each parent also implements the entry point through which Hilt's component
 * managers fetch that builder. View models are found in two halves: KeyModules in
 * ActivityRetainedC supply the name set that ActivityC exposes, and BindsModules in ViewModelC
 * fill the map that getHiltViewModelMap returns.
 */
package com.dranozo.skiller;

import androidx.lifecycle.ViewModel;

import com.dranozo.skiller.di.AppModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The component tree of the app, in the form Hilt's root processor gives it. Only Dagger's
 * processor runs over this file (in its own javac pass, with the compiled app on the class path),
 * so every module and entry point that @InstallIn would gather is listed here by hand.
 */
public final class BaseApplication_HiltComponents {
  /**
   * Never instantiated; the class only groups the nested modules and components.
   */
  private BaseApplication_HiltComponents() {
  }

  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * A plain upcast: ActivityRetainedC.Builder extends ActivityRetainedComponentBuilder and adds
     * nothing to it, so no extra code is needed to create the child.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, which puts ServiceC directly under the application component.
   * Services therefore see singleton bindings but none that belong to an activity.
   */
  @Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC sees the bindings of the retained component
   * it was built from.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child. View models therefore cannot receive activity-scoped bindings.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so FragmentC sees that activity's bindings, including the view-model
   * key set.
   */
  @Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC: ViewC serves views that are attached directly to an activity rather
   * than inside a fragment.
   */
  @Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created inside a fragment get a component that also sees
   * fragment bindings.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * The committed KeyModules add the view-model names to a plain Set<String>; Hilt's
   * InternalFactoryFactory reads them under @HiltViewModelMap.KeySet. This binding takes the
   * place of Hilt's own declaration of that set (HiltWrapper_DefaultViewModelFactories_ActivityModule).
   */
  @Module
  interface ViewModelKeySetModule {
    /**
     * Installed in ActivityC, which reads the unqualified set from its parent ActivityRetainedC,
     * where the 19 KeyModules contribute. A new view model therefore needs an entry in the
     * KeyModule list there and in the BindsModule list of ViewModelC.
     */
    @Binds
    @HiltViewModelMap.KeySet
    Set<String> viewModelKeys(Set<String> keys);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          com.dranozo.skiller.ui.activities.splash.SplashViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.ui.chat.recordAudio.RecordAudioViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.AuthViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.BecomeSkillerViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.CallSummaryViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.CallsViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.FeedViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.InboxViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.MainViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.MyAccountViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.ProfileViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.ReviewViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.SkillerCategoriesViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.SkillerPricesViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.SkillerViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.UserViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.WalletViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.chat.ChatToSubsViewModel_HiltModules.KeyModule.class,
          com.dranozo.skiller.viewModels.chat.ChatViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Adds nothing to Hilt's builder, so the @Binds in ActivityRetainedCBuilderModule can expose
    // it as that type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          ViewModelKeySetModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements com.dranozo.skiller.ui.activities.MainActivity_GeneratedInjector,
      com.dranozo.skiller.ui.activities.SkillersByCategoryActivity_GeneratedInjector,
      com.dranozo.skiller.ui.activities.splash.SplashActivity_GeneratedInjector,
      com.dranozo.skiller.ui.calls.CallSummaryActivity_GeneratedInjector,
      com.dranozo.skiller.ui.calls.CallsMainActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.ChatActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.ChatToAllSubscriptionsActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.attachmentMedia.ChatAttachmentImageMediaActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.attachmentMedia.ChatAttachmentVideoMediaActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentImagePreviewActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.attachmentPreview.ChatAttachmentVideoPreviewActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.attachmentPreview.ChatBaseAttachmentPreviewActivity_GeneratedInjector,
      com.dranozo.skiller.ui.chat.recordAudio.RecordAudioActivity_GeneratedInjector,
      com.dranozo.skiller.ui.loginFlow.CreateAccountActivity_GeneratedInjector,
      com.dranozo.skiller.ui.loginFlow.ForgotPasswordActivity_GeneratedInjector,
      com.dranozo.skiller.ui.loginFlow.LoginActivity_GeneratedInjector,
      com.dranozo.skiller.ui.loginFlow.TutorialActivity_GeneratedInjector,
      com.dranozo.skiller.ui.loginFlow.WelcomeActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.EditProfileActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.HelpAboutActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.MyAccountActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.favorites.FavoritesActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.inbox.InboxActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.subscription.SubscriptionsActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.wallet.DepositMoneyActivity_GeneratedInjector,
      com.dranozo.skiller.ui.menu.wallet.MyWalletActivity_GeneratedInjector,
      com.dranozo.skiller.ui.review.ReviewSkillerActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.activites.NotSkillerActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.activites.SkillerPricesActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.activites.UpdateSkillerProfileActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerMainActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerRequestPendingActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.activities.BecomeSkillerRequestSentActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.skillerPage.SkillerCallsOptionsActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.skillerPage.SkillerOffersOptionsActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.skillerPage.SkillersPageActivity_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.skillerTutorial.SkillerTutorialActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Extends Hilt's builder without additions, like the other Builders; ActivityCBuilderModule
    // binds it to ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          com.dranozo.skiller.ui.activities.splash.SplashViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.ui.chat.recordAudio.RecordAudioViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.AuthViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.BecomeSkillerViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.CallSummaryViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.CallsViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.FeedViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.InboxViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.MainViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.MyAccountViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.ProfileViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.ReviewViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.SkillerCategoriesViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.SkillerPricesViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.SkillerViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.UserViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.WalletViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.chat.ChatToSubsViewModel_HiltModules.BindsModule.class,
          com.dranozo.skiller.viewModels.chat.ChatViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * The map the committed BindsModules fill, unqualified.
     */
    abstract Map<String, Provider<ViewModel>> viewModels();

    /**
     * HiltViewModelFactory reads its view models here. Hilt would bind this @HiltViewModelMap
     * map; implemented by hand, it hands over the unqualified one, and Dagger leaves it alone.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Only forwards: both methods reach the same map. Entries added through the BindsModules
      // therefore reach HiltViewModelFactory without any change to this method.
      return viewModels();
    }

    // ViewModelCBuilderModule, installed in ActivityRetainedC, binds this to
    // ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs no modules of its own, so a view here sees only what ActivityC and its ancestors
   * bind.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder, which the builder entry point on ActivityC hands out.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentC implements com.dranozo.skiller.ui.calls.DuringPhoneCallFragment_GeneratedInjector,
      com.dranozo.skiller.ui.calls.DuringVideoCallFragment_GeneratedInjector,
      com.dranozo.skiller.ui.calls.IncomingCallFragment_GeneratedInjector,
      com.dranozo.skiller.ui.calls.PhoneCallDialingFragment_GeneratedInjector,
      com.dranozo.skiller.ui.calls.VideoCallDialingFragment_GeneratedInjector,
      com.dranozo.skiller.ui.fragments.FeedFragment_GeneratedInjector,
      com.dranozo.skiller.ui.review.ReviewSkillerInfoFragment_GeneratedInjector,
      com.dranozo.skiller.ui.review.ReviewSkillerWriteReviewFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerCallsPriceFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerCategoryFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerChooseOffersFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerContentPriceFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerCoverPictureFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerCoverVideoFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerDmsPriceFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerEmailFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerFullDescriptionFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerPortfolioFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerProfileFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerShortDescriptionFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerTagsFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerTitleFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerUserNameFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.becomeSkiller.fragments.BecomeSkillerWelcomeFragment_GeneratedInjector,
      com.dranozo.skiller.ui.skiller.skillerTutorial.SkillerTutorialFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // FragmentCBuilderModule, installed in ActivityC, binds this to FragmentComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound by ViewWithFragmentCBuilderModule, which is installed in FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * One component per service, directly under SingletonC. Each of the three services listed gets
   * its inject method through the injector interface implemented here.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements com.dranozo.skiller.services.ChatAttachmentService_GeneratedInjector,
      com.dranozo.skiller.services.DataUpdaterService_GeneratedInjector,
      com.dranozo.skiller.services.QuickbloxService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceCBuilderModule, installed in SingletonC, binds this to ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
