// Stands in for the host application: loads the bundle as the host does, builds its classes by injection and opens the main window.
package com.ur.polyscope.launcher;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.processors.ConditionalInputProcessor;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.react.Recipe;
import com.ur.lang.resources.LocaleProvider;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.Source;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.program.monitor.ProgramInfo;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.robot.configuration.RobotInstallationInit;
import com.ur.polyscope.security.KickToScreen;
import com.ur.polyscope.visualizer.geomfeature.FeaturesLookup;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.ComponentView;
import com.ur.swing.FlipManager;
import com.ur.swing.JFrameUtils;
import com.ur.swing.SwingUtil;
import com.ur.swing.card.SetFlipManager;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.ExtensionPointServiceBinder;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.extensible.Menu;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.SafetyMode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

public class Launcher implements KickToScreen {
    private static final String ACTIVATOR = "com.ur.polyscope.initializerobot.impl.Activator";

    public final SimulatedController controller;
    public final Injector injector;
    public final DashboardServer dashboardServer;
    public final FlipManager flipManager;
    public final JFrame mainFrame;

    /** Type lines for the simulated robot on standard input; send dashboard lines to 127.0.0.1. */
    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        launcher.dashboardServer.listen(Integer.getInteger("dashboard.port", 29999));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank() && !launcher.controller.command(line)) {
                System.out.println("Not understood: " + line);
            }
        }
    }

    public Launcher() throws Exception {
        Felix framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        // The activator is started by hand with the system bundle's context, whereas under OSGi
        // the framework calls start itself, with the context of the installed bundle that holds
        // the activator.
        BundleContext context = framework.getBundleContext();
        ((BundleActivator) Class.forName(ACTIVATOR).getConstructor().newInstance()).start(context);
        List<ServicesBinder> binders = new ArrayList<>();
        for (ServiceReference<?> reference : context.getServiceReferences(ServicesBinder.class.getName(), null)) {
            binders.add((ServicesBinder) context.getService(reference));
        }

        EventManager eventManager = new EventManager();
        controller = new SimulatedController(eventManager);
        List<Class<?>> contributions = new ArrayList<>();
        injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                Binder binder = new GuiceBinder(binder(), contributions);
                binders.forEach(servicesBinder -> servicesBinder.bind(binder));
                binder.bindToExtensionPoint(MenuExtension.class, RecoveryMenu.class);
                binder.bindToExtensionPoint(MenuExtension.class, ValidateJointsMenu.class);
                bind(KickToScreen.class).toInstance(Launcher.this);
                // The locale is fixed to English here instead of following the user's language.
                bind(LocaleProvider.class).toInstance(() -> Locale.ENGLISH);
                bind(EventManager.class).toInstance(eventManager);
                bind(new TypeLiteral<Recipe<RobotMode>>() { }).annotatedWith(Source.class).toInstance(controller.robotModes.recipe());
                bind(new TypeLiteral<Recipe<Arm>>() { }).annotatedWith(Source.class).toInstance(controller.arms.recipe());
                bind(new TypeLiteral<Recipe<ProgramInfo>>() { }).annotatedWith(Source.class).toInstance(controller.programInfos.recipe());
                bind(RobotConfigurationProvider.class).toInstance(() -> new RobotInstallationInit(0.5, 2.0));
                bind(FeaturesLookup.class).toInstance(new FeaturesLookup() { });
                bind(ControllerInterface.class).toInstance(controller);
                bind(ControllerServiceManager.class).toInstance(controller);
                bind(HMCInterface.class).toInstance(controller);
            }
        });
        Builder builder = new Builder() {
            @Override
            public <T> T get(Class<T> type) {
                return injector.getInstance(type);
            }
        };
        binders.forEach(servicesBinder -> servicesBinder.load(builder));
        setOf(RobotStateListener.class).forEach(listener -> eventManager.addStrongListener(RobotStateListener.class, listener));
        wireExtensionPoints(contributions);
        dashboardServer = new DashboardServer(setOf(ConditionalInputProcessor.class), setOf(DashBoardAction.class));

        JPanel cardArea = new JPanel(new CardLayout());
        flipManager = new FlipManager(cardArea, this::card);
        JPanel footer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (MenuExtension extension : setOf(MenuExtension.class)) {
            if ("Footer".equals(extension.getClass().getAnnotation(Extension.class).value())) {
                footer.add(((MenuExtension.ComponentMenuContribution) extension.create()).component);
                if (extension instanceof SetFlipManager) {
                    ((SetFlipManager) extension).setFlipManager(flipManager);
                }
            }
        }
        mainFrame = new JFrame("Robot");
        mainFrame.setName(JFrameUtils.MAIN_FRAME_NAME);
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainFrame.add(cardArea, BorderLayout.CENTER);
        mainFrame.add(footer, BorderLayout.SOUTH);
        mainFrame.setSize(1280, 800);
        SwingUtil.invokeAndWait(() -> {
            kickToRunScreen();
            mainFrame.setVisible(true);
        });
    }

    /** Each class registered as holding extension points receives what the classes bound under its name contribute. */
    private void wireExtensionPoints(List<Class<?>> contributions) {
        for (Class<?> pointClass : ExtensionPointServiceBinder.registered()) {
            String point = pointClass.getAnnotation(ExtensionPoint.class).value();
            Object receiver = injector.getInstance(pointClass);
            for (Class<?> contributionClass : contributions) {
                Extension extension = contributionClass.getAnnotation(Extension.class);
                if (extension == null || !extension.value().equals(point)) {
                    continue;
                }
                Object contribution = injector.getInstance(contributionClass);
                if (contribution instanceof FooterExtension && receiver instanceof ComponentView) {
                    ((ComponentView) receiver).setFooter(((FooterExtension) contribution).createFooter());
                }
                if (contribution instanceof MenuExtension && receiver instanceof Menu) {
                    ((Menu) receiver).addMenuItem(((MenuExtension) contribution).create());
                }
            }
        }
    }

    private <T> Set<T> setOf(Class<T> type) {
        @SuppressWarnings("unchecked")
        Key<Set<T>> key = (Key<Set<T>>) Key.get(com.google.inject.util.Types.setOf(type));
        return injector.getInstance(key);
    }

    private CardPanel card(Class<? extends CardPanel> cardClass) {
        for (CardPanelMappedContribution mapped : setOf(CardPanelMappedContribution.class)) {
            cardClass = mapped.mappedContribution().getOrDefault(cardClass, cardClass);
        }
        return injector.getInstance(cardClass);
    }

    @Override
    public void kickToRunScreen() {
        flipManager.show(RunScreen.class, null, false);
    }

    @Override
    public void kickToInitScreen() {
        CardPanel initializationPanel = injector.getInstance(Key.get(CardPanel.class, Names.named("InitializationPanel")));
        flipManager.show(initializationPanel.getClass(), null, false);
    }

    private static class GuiceBinder implements Binder {
        private final com.google.inject.Binder binder;
        private final List<Class<?>> contributions;

        GuiceBinder(com.google.inject.Binder binder, List<Class<?>> contributions) {
            this.binder = binder;
            this.contributions = contributions;
        }

        @Override
        public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
            binder.bind(type).to(implementation);
        }

        @Override
        public <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation) {
            Multibinder.newSetBinder(binder, extensionPoint).addBinding().to(implementation);
            contributions.add(implementation);
        }

        @Override
        public <T> void bindClassWithQualifier(Class<T> type, Class<? extends T> implementation, Class<? extends Annotation> qualifier) {
            binder.bind(type).annotatedWith(implementation.getAnnotation(qualifier)).to(implementation);
        }
    }

    /** The host's own screens, plain placeholders here. */
    public static class PlaceholderScreen extends CardPanel {
        PlaceholderScreen(String name) {
            add(new JLabel(name));
        }
    }

    @Singleton
    public static class RunScreen extends PlaceholderScreen {
        public RunScreen() {
            super("Run");
        }
    }

    @Singleton
    public static class RecoveryScreen extends PlaceholderScreen {
        public RecoveryScreen() {
            super("Recovery");
        }
    }

    @Singleton
    public static class ValidateJointsScreen extends PlaceholderScreen {
        public ValidateJointsScreen() {
            super("Validate joints");
        }
    }

    /** The flip manager is the source of the event that the initialization screen sends. */
    private static Action show(Class<? extends CardPanel> screen) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((FlipManager) e.getSource()).show(screen, null, true);
            }
        };
    }

    @Extension("InitializeRobot")
    public static class RecoveryMenu implements MenuExtension {
        @Override
        public MenuContribution create() {
            return new MenuContribution(show(RecoveryScreen.class), SafetyMode.RECOVERY.name());
        }
    }

    @Extension("InitializeRobot")
    public static class ValidateJointsMenu implements MenuExtension {
        @Override
        public MenuContribution create() {
            return new MenuContribution(show(ValidateJointsScreen.class), SafetyMode.VALIDATE_JOINT_ID.name());
        }
    }
}
