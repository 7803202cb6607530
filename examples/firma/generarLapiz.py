#!/usr/bin/env python3
"""Escribe lapiz.txt, las muestras del lápiz del ejemplo de la tableta de firma (informeFirma.xml).

Unidades de la tableta: 13,5 por píxel de la pantalla (10800 x 6480 para 800 x 480 píxeles).
Píxeles del informe: 72 por pulgada (28,35 por cm)."""
import math

U = 13.5
PX_CM = 72 / 2.54
lineas = []
ultimo = None


def muestra(x_px, y_px, sw, presion=600):
    global ultimo
    lineas.append("%d %d %d %d" % (round(x_px * U), round(y_px * U), presion if sw else 0, sw))
    ultimo = (x_px, y_px)


def acercar(x, y):
    """El lápiz levantado va, sobre la tableta, hasta donde se apoyará (sw 0, pasos de 20 píxeles)"""
    if ultimo is not None:
        n = max(1, int(math.hypot(x - ultimo[0], y - ultimo[1]) / 20))
        x0, y0 = ultimo
        for i in range(1, n + 1):
            muestra(x0 + (x - x0) * i / n, y0 + (y - y0) * i / n, 0)


def trazo(puntos):
    acercar(*puntos[0])
    for x, y in puntos:
        muestra(x, y, 1)
    muestra(puntos[-1][0], puntos[-1][1], 0)


def pulsar(x_cm, y_cm, ancho_cm, alto_cm):
    x, y = (x_cm + ancho_cm / 2) * PX_CM, (y_cm + alto_cm / 2) * PX_CM
    acercar(x, y)
    muestra(x, y, 1)
    muestra(x + 1, y, 1)
    muestra(x + 1, y, 0)


def pulsar_px(x, y):
    acercar(x, y)
    muestra(x, y, 1)
    muestra(x, y, 0)


# Recuadro IMGFIRMA: x 1 cm, y 5,5 cm, 14 x 6 cm, es decir de (28, 156) a (425, 326) píxeles
lineas.append("# primera firma, en la mitad izquierda del recuadro")
trazo([(60 + i * 3, 240 + 40 * math.sin(i / 6.0)) for i in range(45)])
lineas.append("# un trazo fuera del recuadro: no deja tinta")
trazo([(480 + i * 5, 120 + 10 * math.sin(i / 3.0)) for i in range(30)])
lineas.append("# marca BTNCHECK1")
pulsar(1.0, 3.0, 0.7, 0.7)
lineas.append("# baja una pantalla y vuelve a subir (flechas a la derecha)")
pulsar_px(790, 456)
pulsar_px(790, 24)
lineas.append("# pulsa BTNLIMPIAR: borra la primera firma")
pulsar(16.0, 13.0, 4.0, 1.5)
lineas.append("# segunda firma, en la mitad derecha del recuadro: un lazo y una raya")
trazo([(300 + 45 * math.cos(i / 5.0), 240 + 45 * math.sin(i / 5.0)) for i in range(32)])
trazo([(240 + i * 4, 300 - i) for i in range(40)])
lineas.append("# pulsa BTNACEPTAR")
pulsar(21.0, 13.0, 4.0, 1.5)

with open(__file__.replace("generarLapiz.py", "lapiz.txt"), "w") as f:
    f.write("# Muestras del lápiz para la tableta simulada: x y presión sw (generado por generarLapiz.py)\n")
    f.write("\n".join(lineas) + "\n")
