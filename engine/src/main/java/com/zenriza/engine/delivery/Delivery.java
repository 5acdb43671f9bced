/*
 * Holds what is known about one delivery: its identity and build information, the parameters and
 * metadata resources it exchanges, its connections and alternate ids, and settings read from its
 * metaInf attribute. DeliveryParser fills it while reading a delivery XML document. It uses the
 * setters for most values and writes the package-visible fields and lists directly. While
 * registering each resource, addMetaData derives three summary values: the first internet media
 * type, and whether any non-schema resource is an input or an output. isValid and isWebService let
 * callers decide whether the file is a delivery at all and whether to expose it as an operation.
 */
package com.zenriza.engine.delivery;

import com.zenriza.runtime.wsdl.HttpRestDeliveryProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

public final class Delivery {
  
    /**
     * DeliveryParser never sets this; whatever code holds the delivery sets and reads it.
     */
    private long timestamp;

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
     * name of the process
     */
    private String name;

    private String configurationCode;

    /**
     * id of the delivery
     */
    private String deliveryId;

    /**
     * services which describes the process
     */
    private Map<String, SoapElementBuilder> metaDataMap = new HashMap<String, SoapElementBuilder>();

    /**
     * parameters which describe the process
     */
    private Map<String, DeliveryParameter> parameterMap = new HashMap<String, DeliveryParameter>();

    /**
     * Filled by DeliveryParser in document order, as each connection element closes.
     */
    private List<DeliveryConnection> connections = new ArrayList<DeliveryConnection>();

    /**
     * information regarding the build : user
     */
    private String userName;

    /**
     * information regarding the build : date
     */
    private Date buildDate;

    /**
     * whether the delivery is externalized
     */
    private boolean externalized;

    /**
     * Taken from the processId attribute, or from the first altId whose origin is compilation.
     * Once it is set, DeliveryParser stops reading at the next altId.
     */
    private String processId;
    
    /**
     * Whether output is produced even if errors occur in the process
     */
    private boolean produceOutputIfError = false;

    public final boolean isProduceOutputIfError() {
		return produceOutputIfError;
	}

	private String defaultXmlEncoding = null;

	public final String getDefaultXmlEncoding() {
		return defaultXmlEncoding;
	}

	public final boolean isWriteXmlDeclaration() {
		return writeXmlDeclaration;
	}

	private boolean writeXmlDeclaration = true;

	public final String getName() {
        return this.name;
    }

    /**
     * Returns the values view of the HashMap, so the order follows the map and not the document.
     */
    public final Collection<SoapElementBuilder> getMetaData() {
        return metaDataMap.values();
    }

    /**
     * The map itself is returned, and DeliveryParser adds parameters through it keyed by name. A
     * repeated name replaces the earlier parameter.
     */
    public final Map<String, DeliveryParameter> getParameters() {
        return parameterMap;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getConfigurationCode() {
        return configurationCode;
    }

    public final void setConfigurationCode(String configurationCode) {
        this.configurationCode =  configurationCode;
    }

    public final String getDeliveryId() {
        return deliveryId;
    }

    public final void setDeliveryId(String deliveryId) {
        this.deliveryId =  deliveryId;
    }

    /**
     * boolean telling if there are no inputs in this delivery
     */
    private boolean noInputs = true;

    /**
     * Stays true until addMetaData registers a non-xsd resource marked as input; parameters never
     * change it.
     */
    public final boolean isNoInputs() {
        return noInputs;
    }

    public final boolean isNoOutputs() {
        return noOutputs;
    }

    /**
     * boolean telling if there are no outputs in this delivery
     */
    private boolean noOutputs = true;

    /**
     * first internetMediaType found in the metadata
     */
    private String internetMediaType = null;

    /**
     * The media type comes from the first builder whose description is non-empty and is never
     * replaced afterwards. Resources whose code is xsd or null do not count towards inputs or
     * outputs, so a delivery with only schema metadata keeps both flags true. The put replaces an
     * entry of the same name, but the flags and media type set by the replaced entry remain.
     */
    public final void addMetaData(String metaDataName, SoapElementBuilder soapElementBuilder) {

        if (this.internetMediaType == null && soapElementBuilder.getDescription() != null && !soapElementBuilder.getDescription().isEmpty()) {
            this.internetMediaType = soapElementBuilder.getDescription();
        }

        if (soapElementBuilder.getCode() != null) {
            if (!soapElementBuilder.getCode().equals("xsd")) {
                if (soapElementBuilder.getInput()) {
                    this.noInputs = false;
                }
                if (soapElementBuilder.getOutput()) {
                    this.noOutputs = false;
                }
            }
        }

        metaDataMap.put(metaDataName, soapElementBuilder);
    }

    public final List<DeliveryConnection> getConnections() {
        return this.connections;
    }

    public final void setProduceOutputIfError(boolean produceOutputIfError) {
		this.produceOutputIfError = true;	
	}

	public final void setDefaultXmlEncoding(String defaultXmlEncoding) {
		this.defaultXmlEncoding = defaultXmlEncoding;	
	}

	public final void setWriteXmlDeclaration(boolean writeXmlDeclaration) {
		this.writeXmlDeclaration = false;	
	}
	
    /**
     * Alternate ids in document order, added directly by DeliveryParser when each altId element
     * closes.
     */
    List<DeliveryAltId> altIds = new ArrayList<DeliveryAltId>();

    public final Date getExportDate() {
        return exportDate;
    }

    public final void setExportDate(String exportDate) {
        // The text must be an XML Schema dateTime; anything else makes parseDateTime throw
        // IllegalArgumentException.
        this.exportDate = DatatypeConverter.parseDateTime(exportDate).getTime();
    }

    private Date exportDate;

    /* package */ String exportUser;
    
    /* package */ String packageId;

    /* package */ String version;

    /* package */ String description;


	/**
	 * Set by DeliveryParser from the httpRestWebServiceProperties node of metaInf, and stays null
	 * when that node is absent.
	 */
	HttpRestDeliveryProperties httpRestProperties;

    public final void setProcessId(String processId) {
        this.processId = processId;
    }

    public final String getProcessId() {
        return this.processId;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final Date getBuildDate() {
        return buildDate;
    }

    public final void setBuildDate(String date) {
        // Same parsing rule as setExportDate: the text must be an XML Schema dateTime, or
        // parseDateTime throws.
        this.buildDate = DatatypeConverter.parseDateTime(date).getTime();
    }

    public final boolean isExternalized() {
        return externalized;
    }

    public final void setExternalized(boolean externalized) {
        this.externalized = externalized;
    }

    public final String getInternetMediaType() {
        return this.internetMediaType;
    }

    public final HttpRestDeliveryProperties getHttpRestProperties() {
        return httpRestProperties;
    }

    /**
     * A file whose delivery element carries no id is not a delivery.
     */
    public final boolean isValid() {
        return deliveryId != null;
    }

    /**
     * A delivery is offered as a web service operation when it exchanges something: a parameter
     * or a resource marked input, output or fault.
     */
    public final boolean isWebService() {
        return !parameterMap.isEmpty() || !metaDataMap.isEmpty();
    }
}
