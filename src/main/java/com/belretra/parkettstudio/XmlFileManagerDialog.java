/*
 * Modal dialog listing the .xml files of a directory by name without the extension, with buttons
 * to close, rename or delete the selected file. The constructor builds the layout, fills the list
 * and shows the dialog. Selecting an entry enables rename and delete. After a button press the
 * directory is listed again, so the list shows what is on disk rather than what a delete or rename
 * reported.
 */
package com.belretra.parkettstudio;

import com.belretra.generic_client.B3DClient;
import com.belretra.util.ApplicationConfig;

import esign.AWTUtilities;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 A simple dialog for the managment (selecting, deleting and renaming)
 of XML files (mainly loadable materials or renderings).
 */
public final class XmlFileManagerDialog extends JDialog
    implements ActionListener, ListSelectionListener
  {
    /**
     * Resource key prefix that the title was looked up with.
     */
    private String titleKey;

    private JButton closeButton, deleteButton, renameButton;

    private JList fileList;

    private DefaultListModel fileListModel;

    /**
     * Directory path; file names are joined to it with File.separator.
     */
    private String directory;


    public XmlFileManagerDialog( final Frame parent, final String title,
                                 final String directory )
      {
        super( parent, B3DClient.getString( title + ".title" ), true );
        titleKey = title;
        this.directory = directory;

        closeButton = new JButton( ApplicationConfig.getLocalizedString( "CLOSE" ) );

        deleteButton = new JButton( ApplicationConfig.getLocalizedString( "DELETE" ) );
        renameButton = new JButton( ApplicationConfig.getLocalizedString( "DynamicMenuDialog.rename" ) );
        // Both stay disabled until a list selection enables them in valueChanged.
        deleteButton.setEnabled( false );
        renameButton.setEnabled( false );

        fileListModel = new DefaultListModel();
        fileList = new JList( fileListModel );
        fileList.setVisibleRowCount( 10 );
        fileList.addListSelectionListener( this );
        fileList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        JScrollPane jsp = new JScrollPane( fileList );

        JPanel dynamicPanel = new JPanel();
        dynamicPanel.setBorder( new EmptyBorder( 7, 7, 7, 7 ) );
        dynamicPanel.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();
        // Row 1 holds the scrolling list across three columns; row 2 holds close, rename and
        // delete in columns 1 to 3.
        c.gridx = 1;
        c.gridy = 1;
        c.insets.top = 5;
        c.insets.right = 10;
        c.insets.bottom = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 3;
        dynamicPanel.add( jsp, c );
        c.gridwidth = 1;

        // Buttons
        c.gridy++;

        c.gridx = 1;
        dynamicPanel.add( closeButton, c );
        c.gridx++;
        dynamicPanel.add( renameButton, c );
        c.gridx++;
        dynamicPanel.add( deleteButton, c );

        // ** build dialog
        getContentPane().add( dynamicPanel );
        closeButton.addActionListener( this );
        deleteButton.addActionListener( this );
        renameButton.addActionListener( this );

        // Filling the list selects the first entry, which fires valueChanged and enables rename
        // and delete when any file exists.
        reloadFiles();

        this.pack();
        AWTUtilities.center( this );
        setResizable( false );
        // The dialog is modal, so this call returns only after the dialog is closed.
        show();
      }

    private void reloadFiles()
      {
        fileListModel.removeAllElements();

        File f = new File( directory );
        // Creates the directory when it is absent, so a first use starts with an empty list.
        if ( !f.exists() )
            f.mkdirs();
        String[] files = f.list();
        for ( int i = 0; i < files.length; i++ )
          {
            // Only names ending in lower-case ".xml" are shown, cut at the last ".xml"; "oak.xml"
            // appears as "oak", while "Oak.XML" is not shown.
            if ( files[ i ].endsWith( ".xml" ) )
                fileListModel.addElement( files[ i ].substring( 0, files[ i ].lastIndexOf( ".xml" ) ) );
          }
        if ( fileListModel.size() > 0 )
            fileList.setSelectedIndex( 0 );
      }

    // Implementation of ListSelectionListener

    @Override
    public final void valueChanged( ListSelectionEvent e )
      {
        boolean index = ( fileList.getSelectedIndex() >= 0 );
        deleteButton.setEnabled( index );
        renameButton.setEnabled( index );
      }

    // Implementation of javax.swing.Action

    @Override
    public final void actionPerformed( ActionEvent e )
      {
        Object source = e.getSource();

        // After dispose the method still falls through to the reload at its end.
        if ( source == closeButton )
          {
            dispose();
          }
        if ( source == deleteButton )
          {
            // The option array puts YES first, so choosing it returns index 0, which equals
            // YES_OPTION; NO or closing the prompt leaves the file alone.
            int n = JOptionPane.showOptionDialog( B3DClient.instance.getFrame()
                                                , ApplicationConfig.getLocalizedString( "DynamicMenuDialog.delete.question" )
                                                , ApplicationConfig.getLocalizedString( "WARNING" )
                                                , JOptionPane.YES_NO_OPTION
                                                , JOptionPane.QUESTION_MESSAGE
                                                , null, new Object[] {
                        ApplicationConfig.getLocalizedString( "YES" )
                        , ApplicationConfig.getLocalizedString( "NO" )
              }
                                                , ApplicationConfig.getLocalizedString( "YES" ));
            if ( n == JOptionPane.YES_OPTION )
              {
                String item = (String) fileList.getSelectedValue();
                // The shown name gets ".xml" appended again to find the file on disk.
                File toDelete = new File( directory + File.separator + item + ".xml" );
                toDelete.delete();
              }
          }
        if ( source == renameButton )
          {
            String item = (String) fileList.getSelectedValue();
            File toRename = new File( directory + File.separator + item + ".xml" );
            // The prompt is prefilled with the current name; cancel returns null and leaves
            // without listing the directory again.
            String newName = JOptionPane.showInputDialog( B3DClient.instance.getFrame()
                                                          , ApplicationConfig.getLocalizedString( "DynamicMenuDialog.question.text" )
                                                          , item );
            if ( newName == null )
                return;
            // The typed name also gets ".xml" appended, so "walnut" renames the file to
            // walnut.xml.
            toRename.renameTo( new File( directory + File.separator + newName + ".xml" ) );
          }

        // Lists the directory again so the result of a delete or rename is shown as found on disk.
        reloadFiles();
      }


  // end of XmlFileManagerDialog
  }
