package com.torrimex.repository.page;

import com.torrimex.app.authorization.Action;
import com.torrimex.repository.Build;
import com.torrimex.repository.Conf;
import com.torrimex.repository.DeploymentSpecpreset;
import com.torrimex.repository.MainDeliverable;
import com.torrimex.repository.Repository;
import com.torrimex.repository.RepositoryPackage;
import com.torrimex.repository.util.RepositoryUtils;
import com.torrimex.ui.session.Session;
import com.torrimex.ui.tools.binding.CustomBinding;
import com.torrimex.ui.tools.binding.UnboundedList;
import com.torrimex.ui.tools.binding.UnboundedListCtrl;
import com.torrimex.ui.tools.pages.DetailsPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Deployment Scheme details page.<br>
 *
 * Displays the details related to a DeploymentSpecpreset
 **/
public class PreSetDetailsPage extends DetailsPage {
   /**
    * Items provider
    **/
   private AdapterFactoryItemDelegator afid;
   /**
    * Date formatter for the lastModifiedDate label
    */
   private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
   /**
    * Name text
    **/
   private Text name;
   /**
    * Description text
    **/
   private Text description;
   /**
    * Author text
    **/
   private Text author;
   /**
    * Conf for the current deployment spec list
    **/
   private UnboundedList confList;
   /**
    * Runtime list
    */
   private UnboundedList runtimeList;
   /**
    * Last mofication date text
    **/
   private Text lastModifiedDate;
   /**
    * Last modification text
    **/
   private Text lastModifiedBy;
   /**
    * Is Wsdl checkbox
    **/
   private Button isWsdlButton;
   /**
    * Default scheme button.<br>
    * When checked while another Scheme is the default, a confirmation is
    * asked to the user
    **/
   private Button useAsDefaultBtn;
   /**
    * Store existing name, useful when updating a Scheme name.
    **/
   private Set<String> other = new HashSet<>();
   /**
    * Observable on {@link #useAsDefaultBtn}.
    **/
   private ISWTObservableValue presetDefaultBtnObservable;
   /**
    * Binding between repository and default Scheme.
    **/
   private CustomBinding defaultPresetBinding;
   /**
    * False while the checkbox is being reset after a cancelled change.<br>
    **/
   private boolean updateModel = true;
   /**
    * Repository, used to track default Scheme.
    **/
   private Repository repository;
   /**
    * Remote is checkbox; The corresponding label reads 'Remotely available'.
    */
   private Button isRemoteAvailableButton;
   /**
    * HyperLink, when clicked toggles the "uniqueName" text field
    */
   private Hyperlink remoteNameHyperLink;
   /**
    * Remote name mask text, enabled through the hyperlink
    */
   private Text uniqueName;
   /**
    * Stores the previous name of the remoteName
    */
   private String remotePreviousName;
   /**
    * Decorate when name text field is invalid
    */
   private ControlDecoration controlDecoration;
   /**
    * used to listen for Conf changes in ecore repository
    */
   private EContentAdapter repoAdapter;
   /**
    * Remote name mask used when none is set yet
    */
   private static String DEFAULT_SCHEME_REMOTE_NAME = "[DeploymentSpec]";

   /**
    * Deployment Scheme page.
    *
    * @param domain
    *           editing domain
    * @param afid
    *           Item provider
    * @param repository
    *           repository holding the default Scheme
    */
   public PreSetDetailsPage(EditingDomain domain, AdapterFactoryItemDelegator afid, Repository repository) {
      super(domain);
      this.afid = afid;
      this.repository = repository;
      repoAdapter = new EContentAdapter() {
         @Override
         public void notifyChanged(Notification notification) {
            super.notifyChanged(notification);
            // Any change to a Conf anywhere under the repository rebinds this page, since an
            // EContentAdapter also follows contained objects. Notifications sent while the adapter
            // is being detached are skipped, so removal never triggers a rebind.
            if (notification.getEventType() != Notification.REMOVING_ADAPTER && notification.getNotifier() instanceof Conf) {
               bind();
            }
         }
      };
      // The adapter stays on the shared repository for the page's lifetime and is detached only in
      // dispose; adding it without that removal would keep the page reachable and rebinding after
      // it is gone.
      repository.eAdapters().add(repoAdapter);
   }

   @Override
   public void createContents(Composite parent) {
      FormToolkit toolkit = getManagedForm().getToolkit();
      // Main composite 1 column fill screen
      GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
      GridLayoutFactory.fillDefaults().margins(5, 5).spacing(20, 10).applyTo(parent);
      // Creates client composite
      Composite client = toolkit.createComposite(parent);
      GridDataFactory.fillDefaults().grab(true, false).applyTo(client);
      // Horizontal layout
      GridLayoutFactory.fillDefaults().numColumns(2).applyTo(client);
      final ComposedAdapterFactory labelAdapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
      final AdapterFactoryLabelProvider labelProvider = new AdapterFactoryLabelProvider(labelAdapterFactory);
      client.addDisposeListener(new DisposeListener() {
         @Override
         public void widgetDisposed(DisposeEvent e) {
            labelProvider.dispose();
            labelAdapterFactory.dispose();
         }
      });
      // Creates Preset name text
      name = createText("Name", client, toolkit); //$NON-NLS-1$
      name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      // The error decoration is shown and hidden only by StringRequiredValidator.
      controlDecoration = new ControlDecoration(name, SWT.LEFT | SWT.TOP);
      controlDecoration.setDescriptionText("Enter a name");
      FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
      controlDecoration.setImage(fieldDecoration.getImage());
      // Creates default scheme checkbox
      toolkit.createLabel(client, "Use as default Scheme", SWT.NONE); //$NON-NLS-1$
      useAsDefaultBtn = toolkit.createButton(client, "", SWT.CHECK); //$NON-NLS-1$
      presetDefaultBtnObservable = WidgetProperties.selection().observe(useAsDefaultBtn);
      // Default scheme binding
      EMFUpdateValueStrategy checkBoxToPreset = new EMFUpdateValueStrategy();
      checkBoxToPreset.setConverter(new CheckBoxToPresetConverter());
      checkBoxToPreset.setAfterConvertValidator(new CheckBoxToPresetValidator());
      EMFUpdateValueStrategy presetToCheckBox = new EMFUpdateValueStrategy();
      presetToCheckBox.setConverter(new PresetToCheckBoxConverter());
      defaultPresetBinding = new CustomBinding(presetDefaultBtnObservable,
                                               RepositoryPackage.eINSTANCE.getRepository_DefaultDeploymentSpecpreset(),
                                               domain, checkBoxToPreset, presetToCheckBox);
      // Creates configuration list
      toolkit.createLabel(client, "Configurations"); //$NON-NLS-1$
      UnboundedListCtrl confListCtrl = new UnboundedListCtrl(client, SWT.NONE, SWT.BORDER, 0, "..."); //$NON-NLS-1$
      confList = new UnboundedList(confListCtrl,
                                   RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Conf(),
                                   labelProvider, afid, domain);
      // Creates runtime list
      toolkit.createLabel(client, "Runtimes"); //$NON-NLS-1$
      UnboundedListCtrl runtimeListCtrl = new UnboundedListCtrl(client, SWT.NONE, SWT.BORDER, 0, "..."); //$NON-NLS-1$
      // The runtime list offers the runtimes known to the current session as choices.
      runtimeList = new UnboundedList(runtimeListCtrl, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Runtime(),
                                      labelProvider, afid, domain, Session.getInstance().getAllRuntimes());
      // Creates is wsdl checkbox
      toolkit.createLabel(client, "Expose as WebService", SWT.NONE); //$NON-NLS-1$
      isWsdlButton = toolkit.createButton(client, "", SWT.CHECK); //$NON-NLS-1$
      // Creates remote is checkbox
      toolkit.createLabel(client, "Remotely available", SWT.NONE);
      // The right column of the two-column grid holds a nested three-column row with the checkbox,
      // the hyperlink and the mask text.
      Composite remoteCompositeRight = toolkit.createComposite(client);
      GridDataFactory.fillDefaults().applyTo(remoteCompositeRight);
      GridLayoutFactory.fillDefaults().margins(0, 0).spacing(10, 0).numColumns(3).applyTo(remoteCompositeRight);
      isRemoteAvailableButton = toolkit.createButton(remoteCompositeRight, "", SWT.CHECK);

      remoteNameHyperLink = toolkit.createHyperlink(remoteCompositeRight, "Remote name mask", SWT.NONE); //$NON-NLS-1$
      remoteNameHyperLink.addHyperlinkListener(new HyperlinkAdapter() {
         @Override
         public void linkActivated(HyperlinkEvent e) {
            // The hyperlink toggles the mask field. Turning it off discards the edit by setting
            // the remote name back to remotePreviousName through an undoable command.
            uniqueName.setEnabled((!uniqueName.getEnabled()));
            if (!uniqueName.getEnabled()) {
               // execute a remote name update command to switch back to the
               // previous value.
               domain.getCommandStack().execute(new SetCommand(domain, getInput(),
                                                               RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_RemoteName(), remotePreviousName));
            }
         }
      });
      remoteNameHyperLink.setToolTipText("Specify the mask to be used when generating remote names.\nSpecific mask such as [Scheme],[Package],[DeploymentSpec] can be used.");

      uniqueName = toolkit.createText(remoteCompositeRight, "");
      uniqueName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      // The mask field starts disabled and is enabled only through the hyperlink.
      uniqueName.setEnabled(false);
      // Creates description text
      toolkit.createLabel(client, "Description"); //$NON-NLS-1$
      description = toolkit.createText(client, "", SWT.MULTI | SWT.V_SCROLL | SWT.BORDER); //$NON-NLS-1$
      toolkit.adapt(description, true, true);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      gd.heightHint = 50;
      description.setLayoutData(gd);
      // Creates author text
      author = createText("Author", client, toolkit, SWT.READ_ONLY); //$NON-NLS-1$
      // Creates last modification date text
      lastModifiedDate = createText("Last modified date", client, toolkit, SWT.READ_ONLY); //$NON-NLS-1$
      // Creates last modification text
      lastModifiedBy = createText("Last modified by", client, toolkit, SWT.READ_ONLY); //$NON-NLS-1$
      // Set permissions
      parent.setEnabled(Session.getInstance().isAuthorized(Action.REPOSITORY_SCHEME_UPDATE));
   }

   @Override
   protected void bind() {
      if (getInput() != null) {
         // Names of the sibling Schemes are recomputed on every bind. The current preset is
         // excluded by identity so that it does not clash with its own name.
         other.clear();
         // Recompute other deployment schemes (for name uniqueness check)
         if ((getInput() != null) && (getInput() instanceof DeploymentSpecpreset) && (getInput().eContainer() instanceof Repository)
             && (((Repository) getInput().eContainer()).getDeploymentSpecpreset() != null)) {
            for (DeploymentSpecpreset preset: ((Repository) getInput().eContainer()).getDeploymentSpecpreset()) {
               if (preset != getInput()) {
                  other.add(preset.getName());
               }
            }
         }
         // Name text
         bindText(name, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Name(),
                  new UpdateValueStrategy().setAfterConvertValidator(new StringRequiredValidator(controlDecoration)), null);
         // Reset binding on repository
         defaultPresetBinding.setEObject(repository);
         // Description text
         bindText(description, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Description(), null, null);
         // Author text
         bindText(author, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_Author(), null, null);
         // Date formatter
         EMFUpdateValueStrategy targetToModel = new EMFUpdateValueStrategy();
         // The model holds an XMLGregorianCalendar and the read-only field shows it as "yyyy/MM/dd
         // HH:mm:ss" with a 24-hour clock. A null date shows as empty.
         targetToModel.setConverter(new IConverter() {
            @Override
            public Object getToType() {
               return String.class;
            }

            @Override
            public Object getFromType() {
               return XMLGregorianCalendar.class;
            }

            @Override
            public Object convert(Object fromObject) {
               if (fromObject != null) {
                  Date date = ((XMLGregorianCalendar) fromObject).toGregorianCalendar().getTime();
                  return sdf.format(date);
               }
               return null;
            }
         });
         // Is WSDL checkbox
         bindCheckBox(isWsdlButton, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_IsWsdl(), null, null);
         // Modification date text
         bindText(lastModifiedDate, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_LastModifiedDate(), null, targetToModel);
         // Modified by text
         bindText(lastModifiedBy, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_LastModifiedBy(), null, null);
         // Is remote available checkbox;
         bindCheckBox(isRemoteAvailableButton, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_RemoteAvailable(), new UpdateValueStrategy() {
            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value) {
               if (value instanceof Boolean) {
                  if (((boolean) value) == true) {
                     List<String> nameToBeAdded = new ArrayList<>();
                     CompoundCommand cmds = new CompoundCommand();
                     // initialize the remote name so that the name mask could
                     // be specified
                     String schemeRemoteName = ((DeploymentSpecpreset) input).getRemoteName();
                     // Special handling to generate scheme remote
                     if (schemeRemoteName == null) {
                        schemeRemoteName = DEFAULT_SCHEME_REMOTE_NAME;
                        // add the command to be executed later
                        cmds.append(new SetCommand(domain, input, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_RemoteName(), schemeRemoteName));
                        // set the remote name
                        remotePreviousName = schemeRemoteName;
                     }
                     for (Build build: ((DeploymentSpecpreset) input).getBuild()) {
                        if (build instanceof MainDeliverable) {
                           // A build that already has a publication is just flagged remote; only
                           // builds without one get a publication generated from the mask.
                           if (((MainDeliverable) build).getSchemePublication() != null) {
                              cmds.append(new SetCommand(domain, ((MainDeliverable) build).getSchemePublication(),
                                                         RepositoryPackage.eINSTANCE.getDeliverablePublication_Remote(), true));
                           } else {
                              // Resolve the template
                              final String prefix = schemeRemoteName.replace("[Package]", ((MainDeliverable) build).getProcess().getSelectedPackage().getName())
                                                                    .replace("[DeploymentSpec]", ((MainDeliverable) build).getProcess().getName());
                              // The same nameToBeAdded list and compound command are passed for
                              // every build, so all publications of one check are collected
                              // together.
                              RepositoryUtils.createOrUpdateRemotePublication(cmds, domain,
                                                                              (MainDeliverable) build,
                                                                              ((MainDeliverable) build).getProcess(),
                                                                              prefix, nameToBeAdded);
                           }
                        }
                     }
                     // execute the commands
                     domain.getCommandStack().execute(cmds);
                     // clean the list
                     nameToBeAdded.clear();
                  } else {
                     // Unchecking only turns off publications that already exist; no publication
                     // is created or removed.
                     CompoundCommand cmds = new CompoundCommand();
                     for (Build build: ((DeploymentSpecpreset) input).getBuild()) {
                        if (build instanceof MainDeliverable && ((MainDeliverable) build).getSchemePublication() != null) {
                           cmds.append(new SetCommand(domain, ((MainDeliverable) build).getSchemePublication(),
                                                      RepositoryPackage.eINSTANCE.getDeliverablePublication_Remote(), false));
                        }
                     }
                     // execute the commands
                     domain.getCommandStack().execute(cmds);
                  }
               }
               // The remote-available flag itself is written only after the publication commands
               // have run.
               return super.doSet(observableValue, value);
            }
         }, null);
         // Remote name text
         bindText(uniqueName, RepositoryPackage.eINSTANCE.getDeploymentSpecpreset_RemoteName(), null, null);
         // Configuration list
         addBinding(confList.bind(getInput()));
         // Runtime list
         addBinding(runtimeList.bind(getInput()));
         // Initialize the previous remote name
         remotePreviousName = ((DeploymentSpecpreset) getInput()).getRemoteName();
         // Focus on name text
         name.setFocus();
      }
   }

   /**
    * Asks the user to confirm when replacing the current default Scheme.
    */
   public class CheckBoxToPresetValidator implements IValidator {
      @Override
      public IStatus validate(Object value) {
         // A confirmation is asked only when another Scheme is already the default. Unchecking
         // (null value) and having no default yet both pass without a prompt.
         if ((value != null) && (repository.getDefaultDeploymentSpecpreset() != null) && (!value.equals(repository.getDefaultDeploymentSpecpreset()))) {
            if (MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), "Confirm", //$NON-NLS-1$
                                          new StringBuilder("The current default Scheme is ") //$NON-NLS-1$
                                                                                             .append(repository.getDefaultDeploymentSpecpreset()
                                                                                                               .getName())
                                                                                             .append(". Click OK to confirm that you want to change the default Scheme.") //$NON-NLS-1$
                                                                                                                                                                         .toString())) {
               return ValidationStatus.ok();
            } else {
               // While updateModel is false, CheckBoxToPresetConverter returns the current default
               // Scheme instead of null. Resetting the checkbox to unchecked therefore leaves the
               // repository's default unchanged.
               updateModel = false;
               presetDefaultBtnObservable.setValue(false);
               // The flag must be restored before returning, or a later real uncheck would keep
               // the old default instead of clearing it.
               updateModel = true;
               return ValidationStatus.cancel(""); //$NON-NLS-1$
            }
         }
         return ValidationStatus.ok();
      }
   }

   /**
    * Converts the default Scheme into the checkbox state.
    */
   public class PresetToCheckBoxConverter extends Converter {
      /**
       * Constructs a converter with input type {@link DeploymentSpecpreset}
       * and output type {@link Boolean}.
       **/
      public PresetToCheckBoxConverter() {
         super(DeploymentSpecpreset.class, Boolean.class);
      }

      @Override
      public Object convert(Object fromObject) {
         // The checkbox is checked only when the repository's default Scheme is this page's input.
         if (getInput().equals(fromObject)) {
            return true;
         }
         return false;
      }
   }

   /**
    * Converts the checkbox state into the default Scheme.
    */
   public class CheckBoxToPresetConverter extends Converter {
      /**
       * Constructs a converter with input type {@link Boolean} and
       * output type {@link DeploymentSpecpreset}.
       **/
      public CheckBoxToPresetConverter() {
         super(Boolean.class, DeploymentSpecpreset.class);
      }

      @Override
      public Object convert(Object fromObject) {
         // Convert a checked checkbox
         if (((Boolean) fromObject).booleanValue()) {
            // Checking the box makes this page's Scheme the repository default.
            return getInput();
         }
         // An unchecked box normally means no default Scheme. The only exception is the reset done
         // by the validator after a cancelled confirmation.
         if (updateModel) {
            // No default Scheme
            return null;
         }
         // Reset after a cancelled change: keep the current default Scheme
         return repository.getDefaultDeploymentSpecpreset();
      }
   }

   /**
    * Validator for name control. <br>
    * Scheme name must be filled, without special characters and unique.
    *
    */
   class StringRequiredValidator implements IValidator {
      private final ControlDecoration controlDecoration;

      /**
       * Constructor
       *
       * @param controlDecoration
       */
      public StringRequiredValidator(ControlDecoration controlDecoration) {
         this.controlDecoration = controlDecoration;
      }

      @Override
      public IStatus validate(Object value) {
         if (value instanceof String) {
            String text = (String) value;
            // A name must start with a letter or underscore, followed by letters, digits, '_', '-'
            // or '.'. For example, "my-scheme.1" passes, while "1abc" and "a b" fail. The text is
            // not trimmed before matching, so leading or trailing spaces fail.
            String regexp = "[A-Za-z\\_][A-Za-z0-9\\_\\-\\.]*";
            // Checks run in order: blank, then characters, then uniqueness. Only the first failing
            // message is shown on the decoration.
            if (text.trim().length() == 0) {
               controlDecoration.setDescriptionText("Enter a name");
               controlDecoration.show();
               return ValidationStatus.error("Enter a name"); //$NON-NLS-1$
            }
            if (!text.matches(regexp)) {
               controlDecoration.setDescriptionText("Scheme name must not contain special characters or spaces");
               controlDecoration.show();
               return ValidationStatus.error("Must be alphanumeric"); //$NON-NLS-1$
            }
            // Uniqueness is case-sensitive and compared against the names collected in bind.
            if (other.contains(text)) {
               controlDecoration.setDescriptionText(new StringBuilder("Scheme: ").append(text).append(" already exists").toString());
               controlDecoration.show();
               return ValidationStatus.error(new StringBuilder("Scheme: ").append(text).append(" already exists").toString());
            }
         }
         // A non-String value skips every check and counts as valid.
         controlDecoration.hide();
         return Status.OK_STATUS;
      }
   }

   @Override
   public void dispose() {
      // Guards against dispose running when the repository or adapter was never set.
      if (repository != null && repoAdapter != null) {
         repository.eAdapters().remove(repoAdapter);
      }
      super.dispose();
   }

   @Override
   public void setFocus() {
      name.setFocus();
   }
}
