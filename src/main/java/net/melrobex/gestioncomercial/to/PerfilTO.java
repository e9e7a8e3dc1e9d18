package net.melrobex.gestioncomercial.to;

public class PerfilTO extends EntityBase {}
