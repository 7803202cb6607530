/*
 * Shows one month as a Monday-first calendar of 6 by 7 day cells, filled with events loaded
 * through a controller's query for that month. Call setControlador first, then setMes, which fixes
 * the first of the month and today's date, queries the month's date range, and then fills the
 * grid. refrescarDias refills the grid from the rows already loaded, without a new query. All day
 * cells share one popup holding a table renderer and Edit, Delete and Cancel buttons. Edit and
 * Delete find the event in the loaded list by its calendar and code, then hand its index to the
 * controller.
 */
package pririDex.forms.util;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ListDatos.JListDatosFiltroElem;
import utiles.JDateEdu;

import lanviNix.JButtonCZ;
import lanviNix.JLabelCZ;
import lanviNix.msgbox.JMsgBox;

import pririDex.consultas.JTFORMGUIXEVENTOS;
import pririDex.tablasControladoras.JT2GUIXEVENTOS;

public class JPanelMES extends JPanel
{
  /**
   * Set only by setMes. rellenarMes reads its day count and copies its date, so nothing may be
   * drawn before setMes has run.
   */
  private JDateEdu moFecha; //fecha de primero de mes;
  /**
   * The time is cut to midnight so it can equal a cell's midnight date through compareTo, which
   * decides which cell is marked as today.
   */
  private JDateEdu moHoy; //fecha de hoy, sin horas
  /**
   * Six rows always fit a month. A 31-day month starting on Sunday (column 6) uses indexes 6 to
   * 36, and 36/7 gives row 5, the last row.
   */
  private JPanelDIA[][] moDias=new JPanelDIA[6][7];
  /**
   * Source of the event query, and receiver of editar and borrar. It must be set before setMes, or
   * recuperarDatosBD dereferences null.
   */
  private JT2GUIXEVENTOS moControlador;
  /**
   * Query loaded by recuperarDatosBD. Every day cell gets it in setModel, and the button handlers
   * search its list.
   */
  private JTFORMGUIXEVENTOS moEventos;
  
  
  /** Creates new form JPanelMES */
  public JPanelMES()
  {
    // Must run first: the jPanelDIA fields are null until initComponents creates them.
    initComponents();
    // A field named jPanelDIArc goes to row r-1, column c-1. This order matches the order in which
    // initComponents adds the cells to the seven-column grid, so array positions line up with
    // screen positions.
    moDias[0][0]=jPanelDIA11;
    moDias[0][1]=jPanelDIA12;
    moDias[0][2]=jPanelDIA13;
    moDias[0][3]=jPanelDIA14;
    moDias[0][4]=jPanelDIA15;
    moDias[0][5]=jPanelDIA16;
    moDias[0][6]=jPanelDIA17;
    
    moDias[1][0]=jPanelDIA21;
    moDias[1][1]=jPanelDIA22;
    moDias[1][2]=jPanelDIA23;
    moDias[1][3]=jPanelDIA24;
    moDias[1][4]=jPanelDIA25;
    moDias[1][5]=jPanelDIA26;
    moDias[1][6]=jPanelDIA27;

    moDias[2][0]=jPanelDIA31;
    moDias[2][1]=jPanelDIA32;
    moDias[2][2]=jPanelDIA33;
    moDias[2][3]=jPanelDIA34;
    moDias[2][4]=jPanelDIA35;
    moDias[2][5]=jPanelDIA36;
    moDias[2][6]=jPanelDIA37;

    moDias[3][0]=jPanelDIA41;
    moDias[3][1]=jPanelDIA42;
    moDias[3][2]=jPanelDIA43;
    moDias[3][3]=jPanelDIA44;
    moDias[3][4]=jPanelDIA45;
    moDias[3][5]=jPanelDIA46;
    moDias[3][6]=jPanelDIA47;

    moDias[4][0]=jPanelDIA51;
    moDias[4][1]=jPanelDIA52;
    moDias[4][2]=jPanelDIA53;
    moDias[4][3]=jPanelDIA54;
    moDias[4][4]=jPanelDIA55;
    moDias[4][5]=jPanelDIA56;
    moDias[4][6]=jPanelDIA57;

    moDias[5][0]=jPanelDIA61;
    moDias[5][1]=jPanelDIA62;
    moDias[5][2]=jPanelDIA63;
    moDias[5][3]=jPanelDIA64;
    moDias[5][4]=jPanelDIA65;
    moDias[5][5]=jPanelDIA66;
    moDias[5][6]=jPanelDIA67;
    
    // The popup content is added once. The loop below gives the same popup, content panel and
    // renderer to all 42 cells, so only one event can be shown in the popup at a time.
    jPopupMenuEvento.add(jPanelver);
    for (int i=0;i<moDias.length;i++)
      for (int ii=0;ii<moDias[i].length;ii++){
        moDias[i][ii].setPopUp(jPopupMenuEvento,jPanelver,jPanelTableRender1);
      }
    
  }
  /**
   * Only stores the reference. Nothing is loaded until setMes.
   */
  public void setControlador(JT2GUIXEVENTOS poControlador)throws Exception{
    moControlador=poControlador;
  }
  
  /**
   * The query runs before the fill because rellenarMes passes moEventos to every cell.
   */
  public void setMes(int plAno, int plMes)throws Exception{
    moFecha=new JDateEdu(plAno,plMes,1);
    
    moHoy=new JDateEdu();
    
    //debes podar las horas minutos y segundos
    moHoy.setHora(0);
    moHoy.setMinuto(0);
    moHoy.setSegundo(0);    
    recuperarDatosBD();
    rellenarMes();
  }
  
  /**
   * Gets the controller's query, cast to JTFORMGUIXEVENTOS, and limits it to the range from the
   * first to the last day of the month, both passed as strings, then reloads it. A
   * ClassCastException results if the controller returns another query type.
   */
  protected void recuperarDatosBD() throws Exception{
 
    moEventos=(JTFORMGUIXEVENTOS)moControlador.getConsulta();
    // Works on a clone so moFecha itself stays on day 1. rellenarMes relies on that.
    JDateEdu loDate=(JDateEdu)moFecha.clone(); //primero de mes
    loDate.setDia(loDate.mlDiasMesActual()); //ultimo dia de mes
    
    // For a 30-day month the range runs from day 1 to day 30 of that month, as built from moFecha
    // and the clone.
    moEventos.crearSelectFechas(moFecha.toString(),loDate.toString());
    moEventos.refrescar(false,false);    
  }
  
  /**
   * Redraws with the current moEventos and dates. It queries nothing, so it shows only rows
   * already in the list.
   */
  public void refrescarDias()throws Exception{
    rellenarMes();
  }
  
  /**
   * Lays out each day of the month in the cell given by its weekday and week, and hands each cell
   * its date, the events and the controller.
   */
  private void rellenarMes()throws Exception{
    // Every cell is hidden first, so cells used by a previous month that are outside this month do
    // not stay visible.
    for (int i=0;i<moDias.length;i++)
      for (int ii=0;ii<moDias[i].length;ii++)
        moDias[i][ii].setVisible(false);
    
    int lDiasMes=moFecha.mlDiasMesActual();
    // A separate date is built so that moFecha is never changed by the setDia calls in the loop.
    JDateEdu loFechaAux=new JDateEdu();
    loFechaAux.setDate(moFecha.moDate());
    loFechaAux.setDia(1);
    // Midnight, so the compareTo with moHoy below can return 0.
    loFechaAux.setHora(0);
    loFechaAux.setMinuto(0);
    loFechaAux.setSegundo(0);
    // Used as a column index 0 to 6 through i%7, with Monday in column 0 to match the Lunes-first
    // header.
    int lDiaSemana=loFechaAux.getDiaSemanaEspana(); //columna del dia 1 (lunes primero)
    int lFila=0;
    
    // Example: a 31-day month starting on Saturday gives lDiaSemana 5, so i runs from 5 to 35. Day
    // 1 lands at row 0, column 5, and day 31 at i=35, which is row 5, column 0.
    for (int i=lDiaSemana;i<(lDiasMes+lDiaSemana);i++){
      // Day of month is i+1-lDiaSemana. In the example above, i=5 gives day 1.
      loFechaAux.setDia(i+1-lDiaSemana); //dia del mes
      lFila=i/7;
      JPanelDIA loDia=moDias[lFila][i%7];
      // True only for the cell whose midnight date equals moHoy. Every other cell is reset to
      // false, so a mark left from an earlier fill is cleared.
      loDia.setHoy(loFechaAux.compareTo(moHoy)==0);
      loDia.setVisible(true);
      // A clone is passed because loFechaAux is changed again on the next loop turn. Without the
      // clone every cell would hold the same date object.
      loDia.setModel((JDateEdu)loFechaAux.clone(),moEventos,moControlador);
    }
  }
 
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    // Builds two parts. The popup content is the renderer with a button row under it. The panel
    // itself is a BorderLayout with the weekday header at the top and the grid of day cells in the
    // centre.
    jPopupMenuEvento = new javax.swing.JPopupMenu();
    jPanelver = new javax.swing.JPanel();
    jPanelTableRender1 = new pririDex.forms.util.JPanelTableRender();
    jPanel2 = new javax.swing.JPanel();
    jBtnEditar = new lanviNix.JButtonCZ();
    jBtnBorrar = new lanviNix.JButtonCZ();
    jButtonCancelar = new lanviNix.JButtonCZ();
    jPanel1 = new javax.swing.JPanel();
    jLabelCZ1 = new lanviNix.JLabelCZ();
    jLabelCZ2 = new lanviNix.JLabelCZ();
    jLabelCZ3 = new lanviNix.JLabelCZ();
    jLabelCZ4 = new lanviNix.JLabelCZ();
    jLabelCZ5 = new lanviNix.JLabelCZ();
    jLabelCZ6 = new lanviNix.JLabelCZ();
    jLabelCZ7 = new lanviNix.JLabelCZ();
    jPanelTodosDias = new javax.swing.JPanel();
    jPanelDIA11 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA12 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA13 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA14 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA15 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA16 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA17 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA21 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA22 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA23 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA24 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA25 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA26 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA27 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA31 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA32 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA33 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA34 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA35 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA36 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA37 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA41 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA42 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA43 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA44 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA45 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA46 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA47 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA51 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA52 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA53 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA54 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA55 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA56 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA57 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA61 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA62 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA63 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA64 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA65 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA66 = new pririDex.forms.util.JPanelDIA();
    jPanelDIA67 = new pririDex.forms.util.JPanelDIA();

    jPanelver.setLayout(new java.awt.GridBagLayout());

    java.awt.GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    // REMAINDER puts the renderer on its own row, so the button row added later goes beneath it.
    // The weights give the renderer all the extra space.
    gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    jPanelver.add(jPanelTableRender1, gridBagConstraints1);

    jPanel2.setLayout(new java.awt.GridLayout(1, 0));

    // The icon is loaded from the classpath. getResource gives null if the image is missing.
    jBtnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lanviNix/images/Edit16.gif")));
    jBtnEditar.setText("Editar");
    jBtnEditar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jBtnEditarActionPerformed(evt);
      }
    }
    );

    jPanel2.add(jBtnEditar);

    jBtnBorrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lanviNix/images/Delete16.gif")));
    jBtnBorrar.setText("Borrar");
    jBtnBorrar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jBtnBorrarActionPerformed(evt);
      }
    }
    );

    jPanel2.add(jBtnBorrar);

    jButtonCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lanviNix/images/cancel.gif")));
    jButtonCancelar.setText("Cancelar");
    jButtonCancelar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jButtonCancelarActionPerformed(evt);
      }
    }
    );

    jPanel2.add(jButtonCancelar);

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.weightx = 1.0;
    jPanelver.add(jPanel2, gridBagConstraints1);


  setLayout(new java.awt.BorderLayout());

  // One row of seven equal labels. Their Monday-to-Sunday order must match the column order in
  // moDias.
  jPanel1.setLayout(new java.awt.GridLayout(1, 0, 2, 2));

  jLabelCZ1.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ1.setText("Lunes");
  jLabelCZ1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  // Opaque is needed for the white background to be painted.
  jLabelCZ1.setOpaque(true);
  jPanel1.add(jLabelCZ1);

  jLabelCZ2.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ2.setText("Martes");
  jLabelCZ2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  jLabelCZ2.setOpaque(true);
  jPanel1.add(jLabelCZ2);

  jLabelCZ3.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ3.setText("Miercoles");
  jLabelCZ3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  jLabelCZ3.setOpaque(true);
  jPanel1.add(jLabelCZ3);

  jLabelCZ4.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ4.setText("Jueves");
  jLabelCZ4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  jLabelCZ4.setOpaque(true);
  jPanel1.add(jLabelCZ4);

  jLabelCZ5.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ5.setText("Viernes");
  jLabelCZ5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  jLabelCZ5.setOpaque(true);
  jPanel1.add(jLabelCZ5);

  jLabelCZ6.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ6.setText("Sabado");
  jLabelCZ6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  jLabelCZ6.setOpaque(true);
  jPanel1.add(jLabelCZ6);

  jLabelCZ7.setBackground(new java.awt.Color(255, 255, 255));
  jLabelCZ7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabelCZ7.setText("Domingo");
  jLabelCZ7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
  jLabelCZ7.setOpaque(true);
  jPanel1.add(jLabelCZ7);

  add(jPanel1, java.awt.BorderLayout.NORTH);

  // Zero rows and seven columns: cells fill row by row, so the 42 cells make six rows, in the same
  // order as the moDias mapping in the constructor.
  jPanelTodosDias.setLayout(new java.awt.GridLayout(0, 7));

  jPanelTodosDias.add(jPanelDIA11);

  jPanelTodosDias.add(jPanelDIA12);

  jPanelTodosDias.add(jPanelDIA13);

  jPanelTodosDias.add(jPanelDIA14);

  jPanelTodosDias.add(jPanelDIA15);

  jPanelTodosDias.add(jPanelDIA16);

  jPanelTodosDias.add(jPanelDIA17);

  jPanelTodosDias.add(jPanelDIA21);

  jPanelTodosDias.add(jPanelDIA22);

  jPanelTodosDias.add(jPanelDIA23);

  jPanelTodosDias.add(jPanelDIA24);

  jPanelTodosDias.add(jPanelDIA25);

  jPanelTodosDias.add(jPanelDIA26);

  jPanelTodosDias.add(jPanelDIA27);

  jPanelTodosDias.add(jPanelDIA31);

  jPanelTodosDias.add(jPanelDIA32);

  jPanelTodosDias.add(jPanelDIA33);

  jPanelTodosDias.add(jPanelDIA34);

  jPanelTodosDias.add(jPanelDIA35);

  jPanelTodosDias.add(jPanelDIA36);

  jPanelTodosDias.add(jPanelDIA37);

  jPanelTodosDias.add(jPanelDIA41);

  jPanelTodosDias.add(jPanelDIA42);

  jPanelTodosDias.add(jPanelDIA43);

  jPanelTodosDias.add(jPanelDIA44);

  jPanelTodosDias.add(jPanelDIA45);

  jPanelTodosDias.add(jPanelDIA46);

  jPanelTodosDias.add(jPanelDIA47);

  jPanelTodosDias.add(jPanelDIA51);

  jPanelTodosDias.add(jPanelDIA52);

  jPanelTodosDias.add(jPanelDIA53);

  jPanelTodosDias.add(jPanelDIA54);

  jPanelTodosDias.add(jPanelDIA55);

  jPanelTodosDias.add(jPanelDIA56);

  jPanelTodosDias.add(jPanelDIA57);

  jPanelTodosDias.add(jPanelDIA61);

  jPanelTodosDias.add(jPanelDIA62);

  jPanelTodosDias.add(jPanelDIA63);

  jPanelTodosDias.add(jPanelDIA64);

  jPanelTodosDias.add(jPanelDIA65);

  jPanelTodosDias.add(jPanelDIA66);

  jPanelTodosDias.add(jPanelDIA67);

  add(jPanelTodosDias, java.awt.BorderLayout.CENTER);

  }//GEN-END:initComponents

  /**
   * Finds the event shown in the popup by matching its calendar and code against the loaded list.
   * A match leaves the list on that row, and its index goes to the controller's editar. With no
   * match a message is shown instead. Any exception is shown in a message box rather than thrown.
   */
  private void jBtnEditarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBtnEditarActionPerformed
  {//GEN-HEADEREND:event_jBtnEditarActionPerformed
    try{
      // The popup is hidden before any dialog or editor opens.
      jPopupMenuEvento.setVisible(false);
      
      JTableRenderEventoParam loDia=jPanelTableRender1.getParam();
      
      if (moEventos.moList.buscar(JListDatosFiltroElem.mclTIgual,new int[]{JTFORMGUIXEVENTOS.lPosiCALENDARIO,JTFORMGUIXEVENTOS.lPosiCODIGO},new String[]{loDia.getCalendario(),loDia.getCodigo()}))
        moControlador.editar(moEventos.moList.getIndex());
      else JOptionPane.showMessageDialog(this,"No existe una fila actual");
    }catch(Exception ex){
      JMsgBox.mensajeError(this,ex);
    }
    
  }//GEN-LAST:event_jBtnEditarActionPerformed

  /**
   * Only a YES answer goes on. The lookup is the same calendar-and-code search as in Edit, and on
   * a match the row's index is passed to the controller's borrar.
   */
  private void jBtnBorrarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jBtnBorrarActionPerformed
  {//GEN-HEADEREND:event_jBtnBorrarActionPerformed
    try{
      // The popup is hidden first, so it is gone before the confirmation dialog appears.
      jPopupMenuEvento.setVisible(false);
      if (JOptionPane.showConfirmDialog(this,"¿Estás seguro de borrar el registro actual?","Confirmación",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
        JTableRenderEventoParam loDia=jPanelTableRender1.getParam();
        
        if (moEventos.moList.buscar(JListDatosFiltroElem.mclTIgual,new int[]{JTFORMGUIXEVENTOS.lPosiCALENDARIO,JTFORMGUIXEVENTOS.lPosiCODIGO},new String[]{loDia.getCalendario(),loDia.getCodigo()})){
          
          moControlador.borrar(moEventos.moList.getIndex());
        }else JOptionPane.showMessageDialog(this,"No existe una fila actual");
      }
    }catch(Exception ex){
      JMsgBox.mensajeError(this,ex);
    }
  }//GEN-LAST:event_jBtnBorrarActionPerformed

  /**
   * Only closes the popup, with no change to data.
   */
  private void jButtonCancelarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCancelarActionPerformed
  {//GEN-HEADEREND:event_jButtonCancelarActionPerformed
    jPopupMenuEvento.setVisible(false);
  }//GEN-LAST:event_jButtonCancelarActionPerformed
  
  
  // Variables declaration//GEN-BEGIN:variables
  private javax.swing.JPopupMenu jPopupMenuEvento;
  private JButtonCZ jButtonCancelar;
  private JButtonCZ jBtnBorrar;
  private JButtonCZ jBtnEditar;
  private JLabelCZ jLabelCZ1;
  private JLabelCZ jLabelCZ2;
  private JLabelCZ jLabelCZ3;
  private JLabelCZ jLabelCZ4;
  private JLabelCZ jLabelCZ5;
  private JLabelCZ jLabelCZ6;
  private JLabelCZ jLabelCZ7;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private pririDex.forms.util.JPanelDIA jPanelDIA11;
  private pririDex.forms.util.JPanelDIA jPanelDIA12;
  private pririDex.forms.util.JPanelDIA jPanelDIA13;
  private pririDex.forms.util.JPanelDIA jPanelDIA14;
  private pririDex.forms.util.JPanelDIA jPanelDIA15;
  private pririDex.forms.util.JPanelDIA jPanelDIA16;
  private pririDex.forms.util.JPanelDIA jPanelDIA17;
  private pririDex.forms.util.JPanelDIA jPanelDIA21;
  private pririDex.forms.util.JPanelDIA jPanelDIA22;
  private pririDex.forms.util.JPanelDIA jPanelDIA23;
  private pririDex.forms.util.JPanelDIA jPanelDIA24;
  private pririDex.forms.util.JPanelDIA jPanelDIA25;
  private pririDex.forms.util.JPanelDIA jPanelDIA26;
  private pririDex.forms.util.JPanelDIA jPanelDIA27;
  private pririDex.forms.util.JPanelDIA jPanelDIA31;
  private pririDex.forms.util.JPanelDIA jPanelDIA32;
  private pririDex.forms.util.JPanelDIA jPanelDIA33;
  private pririDex.forms.util.JPanelDIA jPanelDIA34;
  private pririDex.forms.util.JPanelDIA jPanelDIA35;
  private pririDex.forms.util.JPanelDIA jPanelDIA36;
  private pririDex.forms.util.JPanelDIA jPanelDIA37;
  private pririDex.forms.util.JPanelDIA jPanelDIA41;
  private pririDex.forms.util.JPanelDIA jPanelDIA42;
  private pririDex.forms.util.JPanelDIA jPanelDIA43;
  private pririDex.forms.util.JPanelDIA jPanelDIA44;
  private pririDex.forms.util.JPanelDIA jPanelDIA45;
  private pririDex.forms.util.JPanelDIA jPanelDIA46;
  private pririDex.forms.util.JPanelDIA jPanelDIA47;
  private pririDex.forms.util.JPanelDIA jPanelDIA51;
  private pririDex.forms.util.JPanelDIA jPanelDIA52;
  private pririDex.forms.util.JPanelDIA jPanelDIA53;
  private pririDex.forms.util.JPanelDIA jPanelDIA54;
  private pririDex.forms.util.JPanelDIA jPanelDIA55;
  private pririDex.forms.util.JPanelDIA jPanelDIA56;
  private pririDex.forms.util.JPanelDIA jPanelDIA57;
  private pririDex.forms.util.JPanelDIA jPanelDIA61;
  private pririDex.forms.util.JPanelDIA jPanelDIA62;
  private pririDex.forms.util.JPanelDIA jPanelDIA63;
  private pririDex.forms.util.JPanelDIA jPanelDIA64;
  private pririDex.forms.util.JPanelDIA jPanelDIA65;
  private pririDex.forms.util.JPanelDIA jPanelDIA66;
  private pririDex.forms.util.JPanelDIA jPanelDIA67;
  private javax.swing.JPanel jPanelTodosDias;
  /**
   * Shared by every day cell through setPopUp. getParam gives the calendar and code that the Edit
   * and Delete handlers search for.
   */
  private pririDex.forms.util.JPanelTableRender jPanelTableRender1;
  /**
   * The panel added to the popup, holding the renderer and the button row.
   */
  private javax.swing.JPanel jPanelver;
  // End of variables declaration//GEN-END:variables
  
}
