package esign;

import java.util.Date;

/**
 * This class implements the attributes shared by all quote items.
 *
 */
public class QuoteItemData extends QuoteItemBase implements Selectable
{
    /** Item's owner. */
    protected Identifier owner;

    /** The name. */
    protected String name      = ""; //$NON-NLS-1$

    /** The description. */
    protected String description = ""; //$NON-NLS-1$

    /** The note. */
    protected String notes      = ""; //$NON-NLS-1$

    /** The creation date. */
    protected Date   creationDate = e;

    /** The language. */
    protected String language  = ""; //$NON-NLS-1$

    /** The image at index 0. */
    protected String imagePath = ""; //$NON-NLS-1$

    /** The image at index 1. */
    protected String imageUrl  = ""; //$NON-NLS-1$

    /** The last modification date. */
    protected Date   modificationDate = e;

    /**
     * Returns the owner.
     *
     * @return the owner
     */
    @Override
	public final Identifier getDefinition()
    {
        // Fields start as empty strings, but the setters store whatever they get, null included.
        return owner;
    }

    /**
     * Returns the name of the item.
     * @return the name
     */
    @Override
	public final String getName()
    {
        return name;
    }

    /**
     * Sets the name of the item.
     * @param tmpName name
     */
    public final void setName(String tmpName)
    {
        name = tmpName;
    }

    /**
     * Returns one of the two description texts of a quote item.
     * @param index description index
     * @return the description text
     */
    @Override
	public final String getLocalizedName(int index)
    {
        // Index 0 is the description and index 1 the notes. Any other index throws
        // IllegalArgumentException.
        if (index == 0)
        {
            return description;
        }
        else if (index == 1)
        {
            return notes;
        }
        throw new IllegalArgumentException("unknown description index " + index); //$NON-NLS-1$
    }

    /**
     * Defines one of two possible descriptions.
     *
     * @param index
     *            the index of the description, starting with 0
     * @param tmpDescription
     *            the description text
     */
    public final void setDescription(int index, String tmpDescription)
    {
        if (index == 0)
        {
            // A bad index throws before anything is assigned, so neither text changes.
            description = tmpDescription;
            return;
        }
        else if (index == 1)
        {
            notes = tmpDescription;
            return;
        }
        throw new IllegalArgumentException("unknown description index " + index); //$NON-NLS-1$
    }

    /**
     * Sets the creation date.
     *
     * @param date
     *            the date
     */
    public final void setCreationDate(Date date)
    {
        // The Date is stored by reference. Later changes to it through the caller's reference show
        // up in this item.
        creationDate = date;
    }

    /**
     * Sets the date of the last modification.
     *
     * @param date
     *            date of the last modification
     */
    public final void setModificationDate(Date date)
    {
        modificationDate = date;
    }

    /**
     * Sets the language.
     *
     * @param language
     *            language
     */
    public final void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Returns one of the two image entries.
     *
     * @param index
     *            index of the image, 0 or 1
     * @return the image entry
     */
    @Override
	public final String getKeyName(int index)
    {
        // Index 0 is imagePath and index 1 imageUrl, the same mapping setImage uses. Any other
        // index throws.
        if (index == 0)
        {
            return imagePath;
        }
        else if (index == 1)
        {
            return imageUrl;
        }
        throw new IllegalArgumentException("unknown image index " + index); //$NON-NLS-1$
    }

    /**
     * Sets an image.
     * @param index The index of the image, 0 or 1
     * @param keyName The image entry
     */
    public final void setImage(int index, String keyName)
    {
        if (index == 0)
        {
            // As in setDescription, an invalid index throws without changing either entry.
            imagePath = keyName;
            return;
        }
        else if (index == 1)
        {
            imageUrl = keyName;
            return;
        }
        throw new IllegalArgumentException("unknown image index " + index); //$NON-NLS-1$
    }
}
