package com.zalrorio.multitaskingpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host glue: does with started and stopped services what Android does. One instance a
 * service class, created on its first start, given each start command, destroyed when it is
 * stopped or stops itself.
 */
final class Host {
   final Application app = RuntimeEnvironment.getApplication();
   private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
   private int startId;

   /** Runs the services started and stopped so far, and what they start in turn. */
   Host run() {
      ShadowApplication shadow = shadowOf(app);
      boolean again = true;
      while (again) {
         again = false;
         shadowOf(Looper.getMainLooper()).idle();
         Intent intent;
         while ((intent = shadow.getNextStartedService()) != null) {
            start(intent);
            again = true;
         }
         while ((intent = shadow.getNextStoppedService()) != null) {
            again |= stop(type(intent));
         }
         for (Map.Entry<Class<?>, ServiceController<? extends Service>> entry : new ArrayList<>(services.entrySet())) {
            if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
               again |= stop(entry.getKey());
            }
         }
      }
      return this;
   }

   /** Lets time pass, then runs what it started. */
   Host idleFor(long millis) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
      return run();
   }

   @SuppressWarnings("unchecked")
   <T extends Service> T service(Class<T> cls) {
      ServiceController<? extends Service> controller = services.get(cls);
      return controller == null ? null : (T) controller.get();
   }

   /** The views that the WindowManager shows now. */
   List<View> views() {
      return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
   }

   @SuppressWarnings("unchecked")
   private void start(Intent intent) {
      Class<? extends Service> cls = (Class<? extends Service>) type(intent);
      if (cls == null) {
         return;
      }
      ServiceController<? extends Service> controller = services.get(cls);
      if (controller == null) {
         controller = Robolectric.buildService(cls, intent).create();
         ownInflater(controller.get());
         services.put(cls, controller);
      }
      controller.withIntent(intent).startCommand(0, ++startId);
   }

   private boolean stop(Class<?> cls) {
      ServiceController<? extends Service> controller = services.remove(cls);
      if (controller == null) {
         return false;
      }
      controller.destroy();
      return true;
   }

   private static Class<?> type(Intent intent) {
      try {
         Class<?> cls = intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
         return cls != null && Service.class.isAssignableFrom(cls) ? cls : null;
      } catch (ClassNotFoundException e) {
         return null;
      }
   }

   /**
    * Gives a service a layout inflater of its own, whose views have the service as their context,
    * as Android does (Robolectric's is the application's): they find the service's
    * android:onClick methods.
    */
   private void ownInflater(final Service service) {
      final android.view.LayoutInflater inflater = android.view.LayoutInflater.from(app).cloneInContext(service);
      ReflectionHelpers.setField(android.content.ContextWrapper.class, service, "mBase", new android.content.ContextWrapper(service.getBaseContext()) {
         @Override
         public Object getSystemService(String name) {
            return LAYOUT_INFLATER_SERVICE.equals(name) ? inflater : super.getSystemService(name);
         }
      });
   }
}
