package net.melrobex.gestioncomercial.to;

public class DistribuidorTO extends EntityBase{}
