/*
 * Contract for drawing a whole series on a coordinate axis from parallel x, y and style lists,
 * plus a legend sample and that sample's width.
 */
package drariTra.grafxy2.estilos;

import java.awt.Graphics;

import utiles.IListaElementos;

public interface IEstiloSerie{
  void pintarSerie(JEjeCoordenadas poEjeCoordenadas, double pdValor,
                   IListaElementos poListaX,
                   IListaElementos poListaY,
                   IListaElementos poListaEstilos);

  void pintarMuestra(Graphics poGraphics,int x,int y);
  int getAnchoMuestra();
}
