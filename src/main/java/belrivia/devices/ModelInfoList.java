package belrivia.devices;

import belrivia.error.MicroplexException;
import belrivia.util.DynamicList;

/**
 * Contains a list of ModelInfo elements, each describing a device model
 * by name along with its characteristics.
 *
 */
public class ModelInfoList extends DynamicList
{
	private static final String SERIALIZED_FILENAME = "models.ser";
	private static final String MODEL_NOT_FOUND = "Could not find model: ";
	private static final String UNABLE_TO_REMOVE_MODEL = "Unable to remove model.";
	private static final String UNABLE_TO_ADD_MODEL = "Unable to add model to model list.";
	private static final String MODEL_ALREADY_EXISTS = "A model already exists by this name: ";
	
	private static final int INIT_LIST_SIZE = 10;
	/**
	 * The list grows by one slot at a time from an initial ten.
	 */
	private static final int LIST_SIZE_INCREMENT = 1;
	
	public ModelInfoList()
	{
		super(INIT_LIST_SIZE, LIST_SIZE_INCREMENT);
	}
	/**
	 * Adds a Model to the list, replacing an existing entry for the same model
	 * @param item The model to add to the list
	 * @throws MicroplexException
	 */
	public void addModel(ModelInfo item) throws MicroplexException
	{
        // Removing first makes this a replace: an existing entry with the same key is dropped
        // before the new one is appended, so the model moves to the end of the list.
        super.removeElement(item);
        super.addElement(item);
	}

	/**
	 * Removes the specified model from the list
	 * @param model The name of the device model to remove from the list
	 * @throws MicroplexException
	 */
	public void removeModel(String model) throws MicroplexException
	{
		// Fails with the model name in the details when no entry with that name was found.
		if(removeElement(model) == false)
			throw new MicroplexException(UNABLE_TO_REMOVE_MODEL, MODEL_NOT_FOUND + model);
	}
	/**
	 * Searches the list for the model with the given name.
	 * Returns the model if there is a match, and null otherwise.
	 *
	 * @param model The model name to search for.
	 * @return Returns the model if there is a match, and null otherwise.
	 */
	public ModelInfo searchList(String model)
	{
		return (ModelInfo)super.searchList(model);
	}
	/**
	 * Looks for a model in the list that matches the specified name.
	 * Returns true if a match is found, and false otherwise.
	 * @param model The model name to search for
	 * @return Returns true if it finds a match, and false otherwise.
	 */
	public boolean exists(String model)
	{
		if(searchList(model) != null)
			return true;
		return false;
	}
	/**
	 * Returns the element at the specified index within the list
	 * @param index The index of the item to retrieve
	 * @return Returns the element at index requested
	 */
	public ModelInfo getModel(int index)
	{
		return (ModelInfo)getElement(index);
	}
	
	/**
	 * Saves the model list to the file models.ser.
	 */
	public void save() throws MicroplexException
	{
		// The file name is relative to the working directory, alongside devices.ser.
		super.save(SERIALIZED_FILENAME);
	}
	/**
	 * Loads the model list from the file models.ser.
	 */
	public void load() throws MicroplexException
	{
		super.load(SERIALIZED_FILENAME);
	}
}
